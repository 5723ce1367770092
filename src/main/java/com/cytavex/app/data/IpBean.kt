/*
 * Parcelable IP address record with country, region and city, all empty by default.
 */
package com.cytavex.app.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class IpBean(
    var ip: String = "",
    var country: String = "",
    var region: String = "",
    var city: String = ""
) : Parcelable
