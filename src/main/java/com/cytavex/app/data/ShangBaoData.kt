package com.cytavex.app.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One analytics event. Every field has a default, so an empty event can be built and filled by
 * its setters; AllEventViewModel.sendShangBao adds the device and time fields.
 */
@Parcelize
data class ShangBaoData(
    var ad_ecpm: String = "",
    var ad_id: String = "",
    var ad_position: String = "",
    var ad_style: String = "",
    var ad_type: String = "",
    var app_version: String = "",
    var brand: String = "",
    var city: String = "",
    var country: String = "",
    var device_id: String = "",
    var element_name: String = "",
    var event_id: String = "",
    var event_name: String = "",
    var ext_field_8: String = "",
    var first_lid: String = "",
    var first_qid: String = "",
    var ip: String = "",
    var model: String = "",
    var network: String = "",
    var oaid: String = "",
    var package_name: String = "",
    var page_name: String = "",
    var page_url: String = "",
    var province: String = "",
    var referer: String = "",
    var result: String = "",
    var scene: String = "",
    var this_lid: String = "",
    var this_qid: String = "",
    var utm_ad_id: String = "",
    var time_stamp: Int = 0,
    var time_stamp_millis: Long = 0
) : Parcelable
