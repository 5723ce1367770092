/*
 * Runs four bottom-bar tabs, each backed by a fragment that is created the first time its tab is
 * chosen and is only hidden or shown after that. Page-view events go out through the application's
 * shared event view model. initView wires the four tab buttons, opens the home tab and starts
 * banner, native and full-screen ad loads into containers from the binding, and onDestroy tears
 * those ads down. showTab is the one path for switching tabs; it keeps currentTab, the bar
 * highlights and the global page title in step with the visible fragment. A back press first shows
 * a reward video and takes the exit path only after that ad has reported closing, while onResume
 * may request a splash ad after the app returns from the background.
 */
package com.cytavex.app.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.CheckedTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.cytavex.app.AppLifecycleTracker
import com.cytavex.app.DemoApplicaion
import com.cytavex.app.R
import com.cytavex.app.base.BaseActivity
import com.cytavex.app.data.ShangBaoData
import com.cytavex.app.databinding.ActivityMainBinding
import com.cytavex.app.ui.fragment.home.HomeFragment
import com.cytavex.app.ui.fragment.user.UserFragment
import com.cytavex.app.ui.fragment.xian.XianFragment
import com.cytavex.app.ui.fragment.zhuan.ZhuanFragment
import com.cytavex.app.utils.Util
import me.two.base.ext.launch
import me.two.base.util.ActivityUtil
import ad.BannerAdManager
import ad.FullScreenAdManager
import ad.NativeAdManager
import ad.RewardAdListener
import ad.RewardVideoManager
import ad.SplashAdManager2
import manager.ActivityRegistry

class MainActivity : BaseActivity<MainViewModel, ActivityMainBinding>() {
    /**
     * Read from the "ad_style" intent extra, empty when the extra is absent, and sent only as the
     * result of the first page event in initView.
     */
    var adStyle: String = ""
    /**
     * The first page event in initView reports the initial value, because tab clicks, which
     * overwrite it, can only happen after initView has run.
     */
    var referer: String = "开屏"
    /**
     * Recomputed from the lifecycle tracker on every onResume and cleared once a splash request
     * has been made.
     */
    private var needShowAd = false // 是否需要显示启动广告
    var homeFragment: HomeFragment? = null// 首页
    var xianFragment: XianFragment? = null// 险情
    var zhuanFragment: ZhuanFragment? = null// 专注
    var userFragment: UserFragment? = null// 个人中心
    /**
     * Replaced by a new transaction on each showTab call that changes the tab, so after the commit
     * it holds only the last transaction.
     */
    var transaction: FragmentTransaction? = null
    /**
     * Set only by the reward ad's close callback and reset on the exit path, so it decides which
     * branch of onBackPressed runs.
     */
    private var adClosed = false
    /**
     * The selected tab belongs to this activity, so a new instance starts with none (-1) and adds
     * its own fragments.
     */
    private var currentTab: Int = -1 // -1 表示未选中任何页签

    override fun initView(savedInstanceState: Bundle?) {
        adStyle = intent.getStringExtra("ad_style") ?: ""
        instance = this
        mViewBind.homeTwo.setOnClickListener {
            // An event is sent only when the tab actually changes, matching showTab's own no-op,
            // so repeated taps on the visible tab report nothing.
            if (currentTab != TAB_HOME) {
                DemoApplicaion.allEventViewModel.sendShangBao(ShangBaoData().apply {
                    event_id = "page_show"
                    event_name = "n_页面展示"
                    page_url = "天气"
                    // Writes the activity's field as well as the event's, so later events built
                    // from the field carry the same value.
                    this@MainActivity.referer = "其他页面"
                    referer = "其他页面"
                }) // 页面访问
            }
            showTab(TAB_HOME)
        }
        mViewBind.draw.setOnClickListener {
            if (currentTab != TAB_MINE) {
                DemoApplicaion.allEventViewModel.sendShangBao(ShangBaoData().apply {
                    event_id = "page_show"
                    event_name = "n_页面展示"
                    page_url = "我的"
                    this@MainActivity.referer = "其他页面"
                    referer = "其他页面"
                }) // 页面访问
            }
            showTab(TAB_MINE)
        }
        mViewBind.zhuan.setOnClickListener {
            if (currentTab != TAB_FOCUS) {
                DemoApplicaion.allEventViewModel.sendShangBao(ShangBaoData().apply {
                    event_id = "page_show"
                    event_name = "n_页面展示"
                    page_url = "专注"
                    this@MainActivity.referer = "其他页面"
                    referer = "其他页面"
                }) // 页面访问
            }
            showTab(TAB_FOCUS)
        }
        mViewBind.task.setOnClickListener {
            if (currentTab != TAB_RISK) {
                DemoApplicaion.allEventViewModel.sendShangBao(ShangBaoData().apply {
                    event_id = "page_show"
                    event_name = "n_页面展示"
                    page_url = "险情"
                    this@MainActivity.referer = "其他页面"
                    referer = "其他页面"
                }) // 页面访问
            }
            showTab(TAB_RISK)
        }

        // currentTab is still -1 here, so this call always passes the guard in showTab and adds
        // HomeFragment.
        showTab(TAB_HOME)
        DemoApplicaion.allEventViewModel.sendShangBao(ShangBaoData().apply {
            event_id = "page_show"
            event_name = "n_页面展示"
            page_url = "天气"
            result = this@MainActivity.adStyle
            referer = this@MainActivity.referer
            // scene is the time between the previous check and now; lastCheckTime is updated right
            // after, so the next measurement starts from this event.
            scene = Util.getTime(DemoApplicaion.lastCheckTime, System.currentTimeMillis())
        }) // 页面访问
        DemoApplicaion.lastCheckTime = System.currentTimeMillis()
        // 加载横幅广告
        BannerAdManager.Companion.getManager().loadBannerAd(mViewBind.adFrameLayout, this@MainActivity)
        // 加载原生广告
        NativeAdManager.Companion.getInstance().loadAd(mViewBind.adFrameLayout1, this@MainActivity)
        // 加载全屏广告
        FullScreenAdManager.Companion.getInstance().loadAd(this@MainActivity)
    }

    fun unhighlightTabItem(iconView: CheckedTextView?, textView: CheckedTextView) {
        iconView?.isChecked = false
        // Only the colour is changed and the icon may be null; highlightTabItem is its exact
        // inverse, so every switch sets one item and clears the other three.
        textView.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.color_999999))
    }

    fun highlightTabItem(iconView: CheckedTextView?, textView: CheckedTextView) {
        iconView?.isChecked = true
        textView.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.color_27A4FD))
    }

    fun showTab(tab: Int) {
        // Returning early on the current tab also stops a fragment from being added twice, since
        // creation depends only on the field being null.
        if (currentTab == tab) return
        currentTab = tab
        // The other three fragments are hidden before the target is added or shown in the same
        // transaction, so only one is visible after the commit.
        transaction = supportFragmentManager.beginTransaction()
        when (tab) {
            TAB_HOME -> {
                // 切换颜色状态
                highlightTabItem(mViewBind.itemIcon1Two, mViewBind.itemName1Two)
                unhighlightTabItem(mViewBind.itemIcon4, mViewBind.itemName4)
                unhighlightTabItem(mViewBind.itemIcon6, mViewBind.itemName6)
                unhighlightTabItem(mViewBind.itemIcon3, mViewBind.itemName3)
                DemoApplicaion.pageTitle = "首页"
                // 隐藏不必要的页面
                xianFragment?.let { transaction!!.hide(it) }
                zhuanFragment?.let { transaction!!.hide(it) }
                userFragment?.let { transaction!!.hide(it) }
                // The instance is kept in its field, so later switches show the same fragment with
                // its state instead of creating a new one.
                if (homeFragment == null) {
                    homeFragment = HomeFragment()
                    transaction?.add(R.id.splash_containerTwo, homeFragment!!, "1")
                } else {
                    transaction!!.show(homeFragment!!)
                }
            }

            TAB_RISK -> {
                highlightTabItem(mViewBind.itemIcon4, mViewBind.itemName4)
                unhighlightTabItem(mViewBind.itemIcon1Two, mViewBind.itemName1Two)
                unhighlightTabItem(mViewBind.itemIcon6, mViewBind.itemName6)
                unhighlightTabItem(mViewBind.itemIcon3, mViewBind.itemName3)
                DemoApplicaion.pageTitle = "险情"
                // 隐藏不必要的页面
                userFragment?.let { transaction!!.hide(it) }
                homeFragment?.let { transaction!!.hide(it) }
                zhuanFragment?.let { transaction!!.hide(it) }
                if (xianFragment == null) {
                    xianFragment = XianFragment()
                    transaction?.add(R.id.splash_containerTwo, xianFragment!!, "2")
                } else {
                    transaction!!.show(xianFragment!!)
                }
            }

            TAB_FOCUS -> {
                highlightTabItem(mViewBind.itemIcon3, mViewBind.itemName3)
                unhighlightTabItem(mViewBind.itemIcon4, mViewBind.itemName4)
                unhighlightTabItem(mViewBind.itemIcon1Two, mViewBind.itemName1Two)
                unhighlightTabItem(mViewBind.itemIcon6, mViewBind.itemName6)
                DemoApplicaion.pageTitle = "专注"
                // 隐藏不必要的页面
                xianFragment?.let { transaction!!.hide(it) }
                homeFragment?.let { transaction!!.hide(it) }
                userFragment?.let { transaction!!.hide(it) }
                if (zhuanFragment == null) {
                    zhuanFragment = ZhuanFragment()
                    transaction?.add(R.id.splash_containerTwo, zhuanFragment!!, "5")
                } else {
                    transaction!!.show(zhuanFragment!!)
                }

            }

            TAB_MINE -> {
                highlightTabItem(mViewBind.itemIcon6, mViewBind.itemName6)
                unhighlightTabItem(mViewBind.itemIcon1Two, mViewBind.itemName1Two)
                unhighlightTabItem(mViewBind.itemIcon4, mViewBind.itemName4)
                unhighlightTabItem(mViewBind.itemIcon3, mViewBind.itemName3)
                DemoApplicaion.pageTitle = "我的"
                // 隐藏不必要的页面
                xianFragment?.let { transaction!!.hide(it) }
                zhuanFragment?.let { transaction!!.hide(it) }
                homeFragment?.let { transaction!!.hide(it) }
                if (userFragment == null) {
                    userFragment = UserFragment()
                    transaction?.add(R.id.splash_containerTwo, userFragment!!, "5")
                } else {
                    transaction!!.show(userFragment!!)
                }
            }
        }
        // Commits even if the activity's state has already been saved; in that case the switch can
        // be lost when the activity is restored.
        transaction?.commitAllowingStateLoss()
    }

    /**
     * Example: the first press shows the reward video; after the user closes it, adClosed is true
     * and the next press takes the exit path. Any press made before the close callback fires shows
     * the ad again.
     */
    override fun onBackPressed() {
        // 检查广告是否已经关闭
        if (!adClosed) {
            // 显示奖励视频广告
            RewardVideoManager.companion.getInstance().showAd(this@MainActivity, object : RewardAdListener {
                override fun onAdClose() {
                    adClosed = true
                }
            }, "页面返回")
        } else {
            mViewModel.launch({
                // Puts the tab and ad flags back to their starting values inside the first block
                // passed to launch.
                currentTab = -1
                adClosed = false // 重置状态
            }, {
                // 退出APP
                ActivityRegistry.getInstance().finishAll()
                // Runs after every registered activity has been finished, ending the process
                // instead of returning to a previous screen.
                android.os.Process.killProcess(android.os.Process.myPid())
                System.exit(0)
            })
        }
    }

    companion object {
        /**
         * Set in initView and cleared in onDestroy only while it still points to this activity, so
         * destroying an older instance does not clear a newer one.
         */
        var instance: MainActivity? = null
        /**
         * Click mapping: homeTwo opens TAB_HOME, task opens TAB_RISK, zhuan opens TAB_FOCUS and
         * draw opens TAB_MINE.
         */
        const val TAB_HOME = 0
        const val TAB_RISK = 1
        const val TAB_FOCUS = 2
        const val TAB_MINE = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.setup(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reference is cleared before the ad managers are destroyed.
        if (instance === this) instance = null
        // 销毁原生广告
        NativeAdManager.Companion.getInstance().destroy()
        // 销毁横幅广告
        BannerAdManager.Companion.getManager().destroyBannerAd(this)
        // 销毁全屏广告
        FullScreenAdManager.Companion.getInstance().destroy()
        // 开屏广告销毁
        SplashAdManager2.factory.getInstance().destroyAds()
    }

    override fun onResume() {
        super.onResume()
        // 检测语句：检查应用是否在后台
        needShowAd = AppLifecycleTracker.getInstance().isInBackground
        // 广告容器是否正在显示
        val isAdDisplayed = mViewBind.adFrameLayout2.visibility == View.VISIBLE
        // 检查是否从后台切回且广告未显示
        if (!isAdDisplayed && needShowAd) {
            // 请求开屏广告
            SplashAdManager2.factory.getInstance().requestSplashAd(
                this@MainActivity,
                3,
                mViewBind.adFrameLayout2
            )
            // Cleared right after the request, although the next onResume reads the tracker again
            // anyway.
            needShowAd = false // 重置标志
        }
    }
}
