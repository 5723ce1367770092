/*
 * Holds a parcelable list of nested Shengji entries, each made of three string fields.
 */
package com.cytavex.app.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChengshiData(
    var shengji: List<Shengji>
) : Parcelable {
    @Parcelize
    data class Shengji(
        var cityId: String,
        var cityName: String,
        var shengji: String
    ) : Parcelable
}
