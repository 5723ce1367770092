/*
 * Shows a two-column grid of six fixed hazard entries and reports analytics events through the
 * shared event view model. Each entry has a title, a description, a numbered list of advice and a
 * number. initView builds the list, hands it to XianAdapter and wires each tap to open
 * XianActivity with the tapped entry and to report a click. onResume reports a page view on each
 * resume after the first while the fragment is visible, and picks the referer from the app-wide
 * background flag read at that moment.
 */
package com.cytavex.app.ui.fragment.xian

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.cytavex.app.AppLifecycleTracker
import com.cytavex.app.DemoApplicaion
import com.cytavex.app.base.BaseFragment
import com.cytavex.app.data.ShangBaoData
import com.cytavex.app.data.XianBean
import com.cytavex.app.databinding.FragmentXianBinding
import com.cytavex.app.ui.activity.xian.XianActivity
import com.cytavex.app.ui.adapter.XianAdapter
import com.cytavex.app.ui.fragment.zhuan.ZHuanViewModel

class XianFragment : BaseFragment<ZHuanViewModel, FragmentXianBinding>() {

    /**
     * Set from AppLifecycleTracker at the start of each onResume, so it decides which referer that
     * resume's report carries.
     */
    private var inBackground = false
    /**
     * Filled only by initView and passed to XianAdapter as the grid's items.
     */
    private val beans = mutableListOf<XianBean>()

    override fun onResume() {
        super.onResume()
        inBackground = AppLifecycleTracker.getInstance().isInBackground
        // The first resume is not reported; later ones report a page view with where the user came from.
        if (firstResume) {
            firstResume = false
        } else {
            // A visible fragment resuming from background takes the second branch, which sends the
            // same page_show event with a different referer. When the fragment is not visible,
            // nothing is sent.
            if (isVisible && !inBackground) {
                val shangBaoData = ShangBaoData()
                shangBaoData.event_id = "page_show"
                shangBaoData.event_name = "n_页面展示"
                shangBaoData.page_url = "险情"
                shangBaoData.referer = "其他页面"
                // The public field mirrors the referer of the most recent page_show report.
                referer = "其他页面"
                DemoApplicaion.allEventViewModel.sendShangBao(shangBaoData)
            }else if(isVisible && inBackground){
                val shangBaoData = ShangBaoData()
                shangBaoData.event_id = "page_show"
                shangBaoData.event_name = "n_页面展示"
                shangBaoData.page_url = "险情"
                shangBaoData.referer = "切屏"
                referer = "切屏"
                DemoApplicaion.allEventViewModel.sendShangBao(shangBaoData)
                inBackground = false
            }
        }
    }

    /**
     * Starts true when the fragment is constructed, so the first onResume after creation skips
     * reporting and clears it.
     */
    private var firstResume: Boolean = true
    var referer: String = ""

    override fun initView(savedInstanceState: Bundle?) {
        // The last constructor argument runs from 1 to 6 in the order the entries are added, which
        // is also the order the grid shows them.
        beans.add(
            XianBean(
                "暴雨",
                "暴雨是指每小时降雨量达16毫米以上，或连续24小时降雨量超过50毫米的天气现象。它可能导致城市内涝、山洪爆发、河流水位暴涨，甚至引发泥石流、滑坡等地质灾害，对人民生活、交通出行及农业生产造成严重影响。",
                "1. 减少外出：非必要不外出，避免涉水行走，以防触电或被水流冲走。\n2. 关注预警：密切关注气象部门发布的暴雨预警信息，做好防范准备。\n3. 安全行驶：如驾驶车辆遇到积水路段，勿强行通过，以免车辆熄火。\n4. 防护财产：检查家中排水系统，确保雨水顺畅排放，搬移低处易受损物品。\n5. 紧急避险：处在危险区域（如山谷、河边）的居民应及时转移到安全地带。",1
            )
        )
        beans.add(
            XianBean(
                "暴雪",
                "暴雪指24小时内降雪量超过10厘米的天气现象，伴随强风，严重影响能见度，对交通、农业及日常生活造成极大不便。",
                "1. 保暖防寒：增加衣物保暖，防止冻伤。\n2. 居家安全：检查房屋保温，清理屋顶积雪，防止坍塌。\n3. 出行准备：如需外出，携带应急包，穿着防滑鞋，告知他人行程。\n4. 行车安全：安装雪地轮胎，保持车窗清洁，携带防滑链。\n5. 储备物资：家中备足食物、水及常用药品，以防被困家中。"
                ,2
            )
        )
        beans.add(
            XianBean(
                "大雾",
                "大雾是近地面空气中悬浮大量微小水滴导致能见度小于1千米的现象，对航空、公路交通有严重影响。",
                "1. 开启车灯：驾驶时打开雾灯和双闪，降低车速，保持足够车距。\n2. 谨慎驾驶：遵循道路标志，不要随意超车，尽量避免紧急制动。\n3. 户外防护：佩戴口罩，减少户外活动，以防呼吸道疾病。\n4. 航海与飞行：遵循相关部门发布的航行限制，确保航行安全。"
                ,3
            )
        )
        beans.add(
            XianBean(
                "雷电",
                "雷电是大气中大规模的放电现象，伴随有雷声和闪电，可能引发火灾、爆炸和人员伤亡。在雷雨季节较为常见，对人身安全和电子设备构成威胁。",
                "1. 远离高物：避免站在高大树木、塔架下，不要使用带杆的雨伞。\n2. 室内避险：尽快进入室内，远离窗户、水源和电器，不接触金属管道。\n3. 切断电源：在雷电活跃期，应提前拔掉非必要电器的插头。\n4. 不使用通讯设备：雷电时尽量避免使用手机、电脑等电子通讯设备。\n5. 等待安全：雷电过后一段时间再继续户外活动，确认环境安全。"
                ,4
            )
        )
        beans.add(
            XianBean(
                "台风/强风",
                "台风是一种强烈的热带气旋，伴随狂风、暴雨和风暴潮，风力可达12级以上。强风天气虽不如台风剧烈，但也可能造成建筑物损坏、树木倒伏、电力中断等影响。",
                "1. 加固设施：提前固定户外物品，关闭门窗，加固易受损的建筑物。\n2. 室内避风：避免靠近窗户或到室外活动，尽量留在坚固的建筑物内。\n3. 应急准备：准备好手电筒、食物、饮用水等应急物资。\n4. 留意信息：收听、收看官方台风路径和强度预报，按指示行动。\n5. 避免出行：台风期间避免所有不必要的旅行，特别是海上和航空出行。"
                ,5
            )
        )
        beans.add(
            XianBean(
                "冰雹",
                "冰雹是从强烈对流云中降落的固态降水，直径通常大于5毫米，对农作物、车辆及户外设施造成损害。",
                "1. 躲避保护：若驾车遭遇冰雹，应寻找地下停车场或坚固建筑躲避，切勿躲在树下。\n2. 覆盖保护：对农作物采取遮盖措施，减少损失。\n3. 行车安全：保持车距，减速慢行，注意路面湿滑和视线受阻。\n4. 避免伤害：行人应寻找室内避难，避免被冰雹击伤。"
                ,6
            )
        )
        // Two spans with vertical orientation lay the six entries out as three rows of two.
        val manager = GridLayoutManager(requireActivity(), 2)
        manager.orientation = GridLayoutManager.VERTICAL
        mViewBind.recyclerView.layoutManager = manager
        // The lambda receives the tapped XianBean. Because it is passed to putExtra, XianBean must
        // be Serializable or Parcelable for this call to compile.
        val adapter = XianAdapter(beans) {
            val intent = Intent(
                requireActivity(),
                XianActivity::class.java
            ).apply {
                putExtra("data", it)
            }
            requireActivity().startActivity(intent)
            // The click event is sent after the activity start is requested. It carries the tapped
            // entry's name in element_name, so clicks can be told apart per hazard.
            val shangBaoData = ShangBaoData()
            shangBaoData.event_id = "page_click"
            shangBaoData.element_name = it.name
            shangBaoData.event_name = "n_页面点击元素"
            shangBaoData.page_url = "险情"
            DemoApplicaion.allEventViewModel.sendShangBao(shangBaoData)
        }
        mViewBind.recyclerView.adapter = adapter
    }
}
