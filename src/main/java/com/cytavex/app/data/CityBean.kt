/*
 * Parcelable city record whose fields all have defaults; only isFavor cannot be reassigned after
 * construction.
 */
package com.cytavex.app.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CityBean(
    var cityName: String = "",
    var sheng: String = "",
    var cityId: String = "",
    val isFavor: Boolean = false
) : Parcelable
