/*
 * Parcelable response with code, message, request id and success flag wrapping a nested version
 * record; no field has a default.
 */
package com.cytavex.app.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VersionData(
    var code: Int,
    var `data`: Data,
    var message: String,
    var request_id: String,
    var success: Boolean
) : Parcelable {
    @Parcelize
    data class Data(
        var app_code: String,
        var brand: String,
        var create_time: String,
        var id: Int,
        var status: Int,
        var update_time: String,
        var version_code: Int,
        var version_name: String
    ) : Parcelable
}
