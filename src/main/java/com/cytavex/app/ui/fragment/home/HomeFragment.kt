/*
 * Shows the current weather and a short forecast for one city, and runs a location-permission flow
 * that can switch that city. initView binds the list adapter and registers observers, then parses
 * the saved city JSON from KvStore and asks the view model for weather; onResume repeats that load
 * and sends page-show analytics events. The weather observer fills the header views and refills
 * the shared forecasts list in place. The location chain runs refreshLocation →
 * checkLocationPermission → requestLocationPermission → requestLocation → mViewModel.getLocation,
 * and the location result feeds getCityInfo and then addCity. Two flags, kept in KvStore, stop the
 * permission prompts from repeating.
 */
package com.cytavex.app.ui.fragment.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.commit
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.hjq.permissions.permission.base.IPermission
import com.cytavex.app.AppLifecycleTracker
import com.cytavex.app.DemoApplicaion
import com.cytavex.app.base.BaseFragment
import com.cytavex.app.data.ChengshiData
import com.cytavex.app.data.CityBean
import com.cytavex.app.data.ShangBaoData
import com.cytavex.app.data.TianQiData
import com.cytavex.app.databinding.FragmentHomeBinding
import com.cytavex.app.ui.activity.add.AddCityActivity
import com.cytavex.app.ui.adapter.TianQiAdapter
import com.cytavex.app.ui.fragment.PermissionFragment
import app.screen.KvStore
import app.ui.AppUtilsKt.isLowVisibility
import app.ui.AppUtilsKt.removeChars
import app.ui.AppUtilsKt.showFragmentToast
import app.ui.AppUtilsKt.weatherAnimationFile
import app.ui.AppUtilsKt.weatherIconRes
import utils.singleClick
import utils.gone
import utils.visible
import i3.c
import i3.j
import q3.b

class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding>() {
    /**
     * Created in initView; nullable, so the weather observer refreshes it through a safe call.
     */
    private var adapter: TianQiAdapter? = null
    private var permissionFragmentShown = false
    /**
     * Overwritten from AppLifecycleTracker on every onResume, so its value from a previous resume
     * never carries over.
     */
    private var wasInBackground = false
    /**
     * Both flags are written to KvStore whenever they are set and read back in onResume, so they
     * outlast this fragment instance.
     */
    private var hasAskedLocationPermission = false // 标记是否已经申请过定位权限
    private var userRefusedLocationPermission = false // 标记用户是否拒绝了定位权限（永久拒绝）
    /**
     * The same list instance is handed to TianQiAdapter, so the weather observer must clear and
     * refill it rather than assign a new list, or the adapter would keep showing the old one.
     */
    var forecasts: MutableList<TianQiData.Data.Forecast> = mutableListOf()
    private var isFirstResume = true
    private var referer = ""
    private val defaultCity = "北京"
    /**
     * Copies only the three fields cityName, sheng and cityId; every other CityBean field keeps
     * its default.
     */
    private fun convertToCityBean(shengji: ChengshiData.Shengji): CityBean {
        return CityBean().apply {
            cityName = shengji.cityName
            sheng = shengji.shengji
            cityId = shengji.cityId
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // Reloading here keeps the in-memory flags in step with the stored ones before any
        // permission check reads them.
        hasAskedLocationPermission = KvStore.getBoolean("hasAskedLocationPermission")
        userRefusedLocationPermission = KvStore.getBoolean("userRefusedLocationPermission")
        // 检测应用是否从后台回到前台
        wasInBackground = AppLifecycleTracker.getInstance().isInBackground
        
        // 第一次 onResume 不上报
        if (isFirstResume) {
            // The first resume sends no page_show event; later resumes send one only while the
            // fragment is visible.
            isFirstResume = false
        }
        // 检查是否可见（不在隐藏状态）
        else if (isVisible && !wasInBackground) {
            // Visible and not returning from background: the referer is "其他页面". The next branch
            // sends the same event with referer "切屏" when the app came back from background.
            var data = ShangBaoData()
            data.event_id = "page_show"
            data.event_name = "n_页面展示"
            data.page_url = "天气"
            referer = "其他页面"
            data.referer = "其他页面"
            DemoApplicaion.allEventViewModel.sendShangBao(data)
        }
        else if (isVisible && wasInBackground) {
            var data = ShangBaoData()
            data.event_id = "page_show"
            data.event_name = "n_页面展示"
            data.page_url = "天气"
            referer = "切屏"
            data.referer = "切屏"
            DemoApplicaion.allEventViewModel.sendShangBao(data)
            wasInBackground = false // 重置后台标记    
        }

        // 加载保存的城市天气信息
        val chengshi = KvStore.getStringWithDefault("chengshi", "{\"cityName\":\"北京\",\"shengji\":\"北京\",\"cityId\":\"101010100\"}")
        // A missing key yields the Beijing JSON default; if the stored text is not valid CityBean
        // JSON, the Gson exception is not caught here.
        chengshi?.let {
            val cityBean = Gson().fromJson(it, CityBean::class.java)
            mViewBind.tvCity.text = cityBean.cityName
            mViewModel.fetchWeather(cityBean)
        }
    }

    /**
     * 显示权限申请 Fragment
     */
    private fun showPermissionFragment() {
        // The flag is set before the commit is queued.
        permissionFragmentShown = true
        // allowStateLoss lets the commit go through even after the host has saved its state; the
        // fragment is added by tag only, with no container view.
        childFragmentManager.commit(allowStateLoss = true) {
            val permFragment = PermissionFragment.newInstance()
            add(permFragment, "permission_fragment")
        }
    }

    /**
     * 显示用户拒绝定位权限的设置引导对话框
     */
    private fun showLocationRefusedDialog() {
        // Cancelling only dismisses the dialog. userRefusedLocationPermission stays true, so the
        // next permission check shows this dialog again.
        AlertDialog.Builder(requireActivity())
            .setMessage("您已拒绝定位权限，如需使用定位功能，请前往设置开启")
            .setTitle("权限说明")
            .setCancelable(true)
            .setPositiveButton("去设置") { dialog, _ ->
                j.h0(this, b.d())
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        adapter = TianQiAdapter(defaultCity, forecasts)
        mViewBind.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        mViewBind.recyclerView.adapter = adapter

        // 直接使用 View Binding 访问控件
        mViewBind.tvCity.singleClick {
            // tvCity and dizhi share the same handler: open AddCityActivity and report a "城市切换"
            // click event.
            startActivity(Intent(requireActivity(), AddCityActivity::class.java))
            val data = ShangBaoData()
            data.event_id = "page_click"
            data.element_name = "城市切换"
            data.event_name = "n_页面点击元素"
            data.page_url = "天气"
            DemoApplicaion.allEventViewModel.sendShangBao(data)
        }
        mViewBind.dizhi.singleClick {
            startActivity(Intent(requireActivity(), AddCityActivity::class.java))
            val data = ShangBaoData()
            data.event_id = "page_click"
            data.element_name = "城市切换"
            data.event_name = "n_页面点击元素"
            data.page_url = "天气"
            DemoApplicaion.allEventViewModel.sendShangBao(data)
        }


        // 观察天气数据
        mViewModel.weather.observe(this) { tianQi ->
            tianQi?.data?.let { data ->
                data.forecast?.let { forecast ->
                    if (forecast.isNotEmpty()) {
                        // 设置天气信息
                        mViewBind.tvTemperature.text = data.wendu ?: ""
                        // forecast[0] is treated as today and forecast[1] as tomorrow; the list is
                        // known to be non-empty at this point.
                        mViewBind.tvWeather.text = forecast[0].type ?: ""
                        mViewBind.tvHumidity.text = "湿度  ${data.shidu ?: ""}"
                        mViewBind.tvWind.text = "${forecast[0].fx ?: ""}  ${forecast[0].fl ?: ""}"
                        mViewBind.tvToday.text = "今天 ${forecast[0].type ?: ""}"
                        // removeChars strips the "低温"/"高温" labels so the line reads as low/high.
                        mViewBind.tvTodayTemp.text = "${removeChars(forecast[0].low, "低温")}/${removeChars(forecast[0].high, "高温")}"

                        // With only one forecast entry, the tomorrow views are left showing
                        // whatever they held before.
                        if (forecast.size > 1) {
                            mViewBind.tvTomorrow.text = "明天 ${forecast[1].type ?: ""}"
                            mViewBind.tvTomorrowTemp.text = "${removeChars(forecast[1].low, "低温")}/${removeChars(forecast[1].high, "高温")}"
                            mViewBind.ivTomorrow.setImageResource(weatherIconRes(forecast[1].type ?: ""))
                        }

                        mViewBind.ivToday.setImageResource(weatherIconRes(forecast[0].type ?: ""))

                        // 设置动画
                        val type = forecast[0].type ?: ""
                        // For low-visibility types, the second animation view is shown stretched
                        // with FIT_XY. Otherwise the first view loads the animation file for the
                        // type and plays it.
                        if (isLowVisibility(type)) {
                            mViewBind.animationView2.scaleType = ImageView.ScaleType.FIT_XY
                            mViewBind.animationView.gone()
                            mViewBind.animationView2.visible()
                        } else {
                            mViewBind.animationView.visible()
                            mViewBind.animationView2.gone()
                            mViewBind.animationView.setAnimation(weatherAnimationFile(type))
                            mViewBind.animationView.playAnimation()
                        }

                        // 更新预测数据
                        forecasts.clear()
                        // Takes up to five entries after today. For size 7: min(5, 6) = 5, so
                        // entries 1..5. For size 3: entries 1..2. For size 1: the count is 0, the
                        // range 1..0 is empty, and the list stays cleared.
                        val count = minOf(5, forecast.size - 1)
                        for (i in 1..count) {
                            // Each copied entry is stamped with the response's city, falling back
                            // to "北京" when cityInfo or its city is null.
                            forecast[i].city = tianQi.cityInfo?.city ?: "北京"
                            forecasts.add(forecast[i])
                        }
                        // A full rebind, since the list was cleared and refilled rather than
                        // edited item by item.
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        // 观察定位结果
        mViewModel.getLocationInfo().observe(this) { info ->
            val (city, _) = info
            // An empty or null city only shows a toast; the weather currently shown is left as it
            // is.
            if (city.isNullOrEmpty()) {
                showFragmentToast(this,"获取定位失败")
            } else {
                mViewModel.getCityInfo(city, true)
            }
        }

        // Every city emitted by selectedCity triggers a new weather fetch.
        mViewModel.selectedCity.observe(this) { cityBean ->
            mViewModel.fetchWeather(cityBean)
        }


        // 观察城市选择结果
        mViewModel.getCurrentCity().observe(this) { shengji ->
            val cityBean = convertToCityBean(shengji)
            // getCurrentCity and getSavedCity are handled the same way: convert the value, show
            // its name, and pass it to addCity.
            mViewBind.tvCity.text = shengji.cityName
            mViewModel.addCity(cityBean)
        }

        // 观察保存的省份信息
        mViewModel.getSavedCity().observe(this) { shengji ->
            val cityBean = convertToCityBean(shengji)
            mViewBind.tvCity.text = shengji.cityName
            mViewModel.addCity(cityBean)
        }

        // 页面初始化时，先加载保存的城市天气信息进行展示
        val chengshi = KvStore.getStringWithDefault("chengshi", "{\"cityName\":\"北京\",\"shengji\":\"北京\",\"cityId\":\"101010100\"}")
        // Same load as in onResume, so the saved city's weather is requested as soon as the
        // observers above are registered.
        chengshi?.let {
            val cityBean = Gson().fromJson(it, CityBean::class.java)
            mViewBind.tvCity.text = cityBean.cityName
            mViewModel.fetchWeather(cityBean)
        }
    }

    @SuppressLint("SetTextI18n","RestrictedApi")
    override fun lazyLoad() {
        // Every lazy load re-runs the permission check, so the stored flags decide whether any
        // dialog appears.
        refreshLocation()
    }

    /**
     * 检查并申请定位权限
     */
    private fun checkLocationPermission() {
        // 检查是否曾经永久拒绝了权限
        if (userRefusedLocationPermission) {
            // The refused flag is checked first, so a refusal wins even when the asked flag is
            // also set.
            showLocationRefusedDialog()
            return
        }

        // 已经申请过权限，不再重复申请
        if (hasAskedLocationPermission) {
            // After one prompt has been answered, later calls return silently. Only the refused
            // case above can still show UI.
            return
        }

        // With location services off, a dialog is shown instead. Confirming opens
        // PermissionFragment; cancelling marks the permission as already asked.
        if(isLocationServiceEnabled()){
            requestLocationPermission()
        }else{
            AlertDialog.Builder(requireActivity())
                    .setMessage("请前往设置中打开位置服务")
                    .setTitle("打开位置服务")
                    .setCancelable(true)
                    .setPositiveButton("确定") { dialog, _ ->
                        showPermissionFragment()
                    }
                    .setNegativeButton("取消") { dialog, _ ->
                        dialog.dismiss()
                        hasAskedLocationPermission = true
                        KvStore.put("hasAskedLocationPermission",true)
                    }
                    .show()
        }
    }

    private fun isLocationServiceEnabled(): Boolean {
        // The service counts as enabled when either the GPS or the network provider is on.
        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        val gpsEnabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
        return gpsEnabled || networkEnabled
    }
    /**
     * 检查是否已有定位权限
     */
    private fun hasLocationPermission(): Boolean {
        // True if either j.z check passes, once for b.c() and once for b.d().
        return j.z(requireActivity(), b.c()) ||
                j.z(requireActivity(), b.d())
    }

    /**
     * 执行定位
     */
    private fun requestLocation() {
        // Checked again because this is also reached from the permission callback. Cancelling here
        // does not touch the asked flag.
        if(isLocationServiceEnabled()){
            mViewModel.getLocation()
        }else{
            AlertDialog.Builder(requireActivity())
                    .setMessage("请前往设置中打开位置服务")
                    .setTitle("打开定位")
                    .setCancelable(true)
                    .setPositiveButton("确定") { dialog, _ ->
                        showPermissionFragment()
                    }
                    .setNegativeButton("取消") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
        }

    }
    /**
     * 申请定位权限
     * 显示使用说明对话框，获得同意后再申请权限
     */
    private fun requestLocationPermission() {
        // When permission is already held, the explanation dialog is skipped and location starts
        // at once.
        if (hasLocationPermission()) {
            requestLocation()
        } else {
            // 显示使用说明对话框
             AlertDialog.Builder(requireActivity())
                .setMessage("为了方便您获取当前所在城市，需要申请定位权限，请同意授权")
                .setTitle("权限申请")
                .setCancelable(true)
                .setPositiveButton("确定") { dialog, _ ->
                    j.l0( this@HomeFragment)
                        .G(b.d())
                        .J(object : c{
                            // The asked flag is stored on every result. An empty denied list
                            // starts location. If j.x returns true for the denied list, the
                            // refused flag is stored and the settings dialog is shown. Any other
                            // case ends with no further action.
                            override fun a(
                                grantedList: List<IPermission?>,
                                deniedList: List<IPermission?>
                            ) {
                                 hasAskedLocationPermission = true
                                 KvStore.put("hasAskedLocationPermission",true)
                                 if (deniedList.isEmpty()){
                                     requestLocation()
                                 }else if(j.x(requireActivity(), deniedList)){
                                     userRefusedLocationPermission = true
                                     KvStore.put("userRefusedLocationPermission",true)
                                     showLocationRefusedDialog()
                                 }
                            }

                        })
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                    // Cancelling here also counts as asked, so checkLocationPermission will not
                    // show this explanation again.
                    hasAskedLocationPermission = true // 标记已申请过
                    KvStore.put("hasAskedLocationPermission",true)
                }
                .show()
        }
    }

    /**
     * 供外部调用的刷新方法
     */
    fun refreshLocation() {
        // Public entry point; it follows the same path as lazyLoad.
        checkLocationPermission()
    }
}
