/*
 * Parcelable record: three text fields share one default string; type defaults to 1.
 */
package com.cytavex.app.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class XianBean(
    var name: String = "暴雨",
    var jie: String = "暴雨",
    var zhuyi: String = "暴雨",
    var type: Int = 1
) : Parcelable
