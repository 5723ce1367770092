/*
 * Runs the app's launch sequence: fetch the device IP, ask the server for this device's link data,
 * turn the returned channel id into an ads on/off decision with ad unit ids, and report a launch
 * event. Control flows fetchIpAndLinkDevice → getDeviceLink → handleConfig → initAdPlatform, while
 * sendShangBao sends the event from either result of the link request. State is shared through
 * DemoApplicaion fields (ipBean, linkData, oaid, appLaunchTime) and the global AdConfig.
 * getDeviceLink calls handleConfig on DemoApplicaion.allEventViewModel rather than on this
 * instance.
 */
package com.cytavex.app

import android.os.Build
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.config.AdConfig
import app.screen.DeviceInfo
import app.ui.AppUtilsKt.toJsonRequestBody
import app.ui.AppUtilsKt.toJsonString
import com.cytavex.app.data.GetLinkData
import com.cytavex.app.data.IpBean
import com.cytavex.app.data.ShangBaoData
import com.cytavex.app.net.api
import com.cytavex.app.utils.Util
import me.two.base.base.viewmodel.BaseViewModel
import me.two.base.ext.request

class AllEventViewModel : BaseViewModel() {

    /**
     * Posted only by initAdPlatform, so it receives true only for a supported channel and is never
     * posted false.
     */
    var resultLiveData = MutableLiveData<Boolean>()

    /**
     * The stored IP result, posted once handleConfig has switched ads on or off; SplashActivity
     * sets up ads on it.
     */
    val ipBean = MutableLiveData<IpBean?>()

    /**
     * Called by OaidCallback once the OAID is stored: starts the launch chain.
     */
    fun onOaidReady() {
        fetchIpAndLinkDevice()
    }

    fun isSupportedChannel(channel: String): Boolean {
        // Only the keys matter, because the lookup uses containsKey: "gdt_h5" gives true, while ""
        // gives false, so handleConfig("") turns ads off.
        val supportedChannels = mapOf(
            "tt2_hap" to true,
            "tt2_h5" to true,
            "ksapi_hap" to true,
            "ksapi_h5" to true,
            "gdt_hap" to true,
            "gdt_h5" to true,
            "bd_hap" to true,
            "bd_h5" to true,
            "xiaomi_hap" to true,
            "xiaomi_h5" to true
        )
        return supportedChannels.containsKey(channel)
    }

    /**
     * A failed IP lookup does not stop the chain: getDeviceLink runs either way, and
     * DemoApplicaion.ipBean then keeps its earlier value, possibly null.
     */
    fun fetchIpAndLinkDevice() {
        request({
            api.getIP()
        }, {
            DemoApplicaion.ipBean = it
            getDeviceLink()
        }, {
            getDeviceLink()
        })
    }

     /**
      * AdConfig is fully set before ipBean is posted, so observers of ipBean see the final ads
      * decision. Example: "tt2_hap" enables ads, sets the ids and posts resultLiveData true, then
      * ipBean is posted.
      */
     fun handleConfig(attrChanId: String) {
         Log.d("AllEventViewModel","getConfig: "+attrChanId)
         val isAd = isSupportedChannel(attrChanId) // 你的自定义方法判断是否广告
         AdConfig.isAdEnabled =isAd
         Log.d("AllEventViewModel","isAd   "+AdConfig.isAdEnabled)
         if (isAd) {
             initAdPlatform(attrChanId)
         }
         ipBean.postValue(DemoApplicaion.ipBean)
    }
    //获取链接
     fun getDeviceLink() {

         // The request carries the oaid, the Android id and the fixed package name, plus the ip
         // only when the IP lookup produced a result.
         val data = GetLinkData()
         data.oaid = DemoApplicaion.oaid
         data.android_id = Util.getAndroidId(DemoApplicaion.applicaion)
         data.pkg = "com.cytavex.app"
         DemoApplicaion.ipBean?.let {
             data.ip = it.ip
         }


         val requestBody = toJsonRequestBody(toJsonString(data))
         Log.d("AllEventViewModel","getDeviceLink: "+requestBody)
         Log.d("AllEventViewModel","json : "+toJsonString(data))
         request({
             api.getDevice(requestBody)
         }, {
             val shangBaoData = ShangBaoData()
             shangBaoData.event_id = "hap"
             shangBaoData.event_name="启动"
             shangBaoData.ad_type="桌面"
             // On a non-200 code, handleConfig is never called, so AdConfig.isAdEnabled keeps its
             // previous value, ipBean is not posted and the event still goes out with ad_type "桌面".
             if (it.code== 200) {
                 // linkData is stored only when data is non-null, so sendShangBao can read
                 // linkData.data without a null check.
                 if (it.data != null) {
                     DemoApplicaion.linkData=it
                     shangBaoData.ad_type="投放"
                     DemoApplicaion.allEventViewModel.handleConfig(it.data.attr_chan_id)
                 }else{
                     shangBaoData.ad_type="桌面"
                     // A 200 response without data means no attribution, so ads are switched off.
                     DemoApplicaion.allEventViewModel.handleConfig("")
                 }
             }
            // The scene is computed from the previous launch time and now, then appLaunchTime is
            // reset so the next event measures from this one.
            val scene = Util.getTime(DemoApplicaion.appLaunchTime,System.currentTimeMillis())
             shangBaoData.scene=scene
             DemoApplicaion.appLaunchTime=System.currentTimeMillis()
             sendShangBao(shangBaoData)

         }, {
             // Failure path: the event keeps ad_type "桌面", and ads are switched off only after the
             // event has been handed to sendShangBao.
             val shangBaoData = ShangBaoData()
             shangBaoData.event_id = "hap"
             shangBaoData.event_name="启动"
             shangBaoData.ad_type="桌面"

             val scene = Util.getTime(DemoApplicaion.appLaunchTime,System.currentTimeMillis())
             shangBaoData.scene=scene
             DemoApplicaion.appLaunchTime=System.currentTimeMillis()
             sendShangBao(shangBaoData)
             DemoApplicaion.allEventViewModel.handleConfig("")
         })
     }

    /**
     * Fills common device fields on every call, then adds link and IP fields only when
     * DemoApplicaion holds them, otherwise leaving those fields unset.
     */
    fun sendShangBao(shangBaoData: ShangBaoData) {
        shangBaoData.app_version=Util.getVersionName(DemoApplicaion.applicaion)
        shangBaoData.brand = DeviceInfo.getBrand()
        shangBaoData.model = Build.MODEL //手机的型号
        // Seconds and milliseconds come from two separate clock reads, so they can differ by a few
        // milliseconds.
        shangBaoData.time_stamp = (System.currentTimeMillis() / 1000).toInt()
        shangBaoData.time_stamp_millis = System.currentTimeMillis()
        shangBaoData.device_id = Util.getAndroidId(DemoApplicaion.applicaion)
        shangBaoData.oaid = DemoApplicaion.oaid
        shangBaoData.network = Util.getNetworkType(DemoApplicaion.applicaion)
        shangBaoData.package_name = "com.cytavex.app"


        val linkData = DemoApplicaion.linkData

        linkData?.let {
            // The first_ and this_ fields get the same channel and link ids.
            shangBaoData.first_qid=it.data.attr_chan_id
            shangBaoData.this_qid=it.data.attr_chan_id
            shangBaoData.first_lid=it.data.attr_link_id
            shangBaoData.this_lid=it.data.attr_link_id
            shangBaoData.utm_ad_id=it.data.utm_ad_id
        }

        val ipBean = DemoApplicaion.ipBean

        ipBean?.let {
            shangBaoData.ip=it.ip
            shangBaoData.city=it.city
            shangBaoData.province=it.region
            shangBaoData.country=it.country
        }


        val requestBody = toJsonRequestBody(toJsonString(shangBaoData))
        Log.d("AllEventViewModel","sendShangBao: "+toJsonString(shangBaoData))
        // The same body goes to two endpoints as independent requests whose results and errors are
        // ignored, so one failing does not affect the other.
        request({
            api.sendShangBao(requestBody)
        }, {

        }, {

        })
        request({
            api.sendShangBao2(requestBody)
        }, {

        }, {

        })
    }

    fun initAdPlatform(channel: String) {
        // The _hap and _h5 variants of a channel share one set of ids; any other string leaves
        // AdConfig's ids unchanged.
        when (channel) {
            "tt2_hap", "tt2_h5" -> {
                AdConfig.splashId = "103788238"
                AdConfig.interstitialId = "103785920"
                AdConfig.bannerId = "103696043"
                AdConfig.rewardId = "103725170"
                AdConfig.feedId = "103695855"
                AdConfig.nativeId = "103694451"
                AdConfig.drawId = "103695117"
            }

            "ksapi_hap", "ksapi_h5" -> {
                AdConfig.splashId = "103802769"
                AdConfig.interstitialId = "103801992"
                AdConfig.bannerId = "103802087"
                AdConfig.rewardId = "103802086"
                AdConfig.feedId = "103803515"
                AdConfig.nativeId = "103803231"
                AdConfig.drawId = "103803230"
            }

            "gdt_hap", "gdt_h5" -> {
                AdConfig.splashId = "103803516"
                AdConfig.interstitialId = "103803233"
                AdConfig.bannerId = "103802089"
                AdConfig.rewardId = "103802771"
                AdConfig.feedId = "103802091"
                AdConfig.nativeId = "103801994"
                AdConfig.drawId = "103803517"
            }

            "bd_hap", "bd_h5" -> {
                AdConfig.splashId = "103802772"
                AdConfig.interstitialId = "103803518"
                AdConfig.bannerId = "103801996"
                AdConfig.rewardId = "103803236"
                AdConfig.feedId = "103802773"
                AdConfig.nativeId = "103802093"
                AdConfig.drawId = "103803235"
            }

            "xiaomi_hap", "xiaomi_h5" -> {
                AdConfig.splashId = "103803520"
                AdConfig.interstitialId = "103803521"
                AdConfig.bannerId = "103802774"
                AdConfig.rewardId = "103801997"
                AdConfig.feedId = "103802775"
                AdConfig.nativeId = "103803237"
                AdConfig.drawId = "103802095"
            }

        }
        // Posted whatever the branch, but handleConfig only calls this for supported channels.
        resultLiveData.postValue(true)
    }

}
