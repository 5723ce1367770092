/*
 * Parcelable ad-settings response: a status envelope with code, message, request id and success
 * flag, wrapping a Data block of ad slot strings and one list.
 */
package com.cytavex.app.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AdInfoData(
    var code: Int,
    var `data`: Data,
    var message: String,
    var request_id: String,
    var success: Boolean
) : Parcelable {
    @Parcelize
    data class Data(
        var ad_banner: String,
        var ad_encourage: String,
        var ad_interstitial: String,
        var ad_protogenesis: List<String>,
        var ad_system_open_screen: String
    ) : Parcelable
}
