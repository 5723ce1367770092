/*
 * Models a nested response of status strings, a formatted address and address components as
 * Parcelable data classes, so the whole tree can travel in a Bundle or Intent.
 */
package com.cytavex.app.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes the primary-constructor properties; every one is non-null, so each nested
 * object must exist when an instance is built.
 */
@Parcelize
data class DizhiData(
    var info: String,
    var infocode: String,
    var regeocode: Regeocode,
    var status: String
) : Parcelable {
    @Parcelize
    data class Regeocode(
        var addressComponent: AddressComponent,
        var formatted_address: String
    ) : Parcelable {
        @Parcelize
        data class AddressComponent(
            var adcode: String,
            var city: String,
            var citycode: String,
            var country: String,
            var district: String,
            var province: String,
            var streetNumber: StreetNumber,
            var towncode: String,
            var township: String
        ) : Parcelable {
            /**
             * Distance and location stay raw strings here; callers must parse them before any
             * numeric use.
             */
            @Parcelize
            data class StreetNumber(
                var direction: String,
                var distance: String,
                var location: String,
                var number: String,
                var street: String
            ) : Parcelable
        }
    }
}
