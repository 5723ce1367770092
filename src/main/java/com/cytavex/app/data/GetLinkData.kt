/*
 * Bundles device identifiers and request fields into one Parcelable value; unset strings default
 * to empty.
 */
package com.cytavex.app.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the Parcel code from the constructor properties.
 */
@Parcelize
data class GetLinkData(
    var android_id: String = "",
    var oaid: String = "",
    var os: String = "ANDROID",
    var ip: String = "",
    var pkg: String = "ACTIVATE",
    var spec_key: List<String> = emptyList(),
    var spec_typ: String = "DEVICE",
    var typ: String = ""
) : Parcelable
