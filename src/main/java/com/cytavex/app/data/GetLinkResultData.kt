/*
 * Models a result made of a numeric code, a message and a nested record of attribution, click and
 * UTM fields, with both classes Parcelable.
 */
package com.cytavex.app.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every property has a default, so a no-argument instance exists, and Parcelize generates the
 * parcel code from the primary constructor.
 */
@Parcelize
data class GetLinkResultData(
    var code: Int = 0,
    var `data`: Data = Data(),
    var message: String = ""
): Parcelable {
    /**
     * Fields left unset stay as empty strings or zero timestamps, never null.
     */
    @Parcelize
    data class Data(
        var active_ts: Long = 0,
        var attr_chan_id: String = "",
        var attr_link_id: String = "",
        var attr_src: String = "",
        var attr_ts: Long = 0,
        var attr_type: String = "",
        var did: String = "",
        var last_click_id: String = "",
        var last_click_query: String = "",
        var last_click_ts: Long = 0,
        var pkg: String = "",
        var spec_qry: String = "",
        var typ: String = "",
        var utm_ad_id: String = "",
        var utm_campaign: String = "",
        var utm_content: String = "",
        var utm_medium: String = "",
        var utm_source: String = "",
        var utm_term: String = ""
    ): Parcelable
}
