/*
 * Holds a weather response as a tree of Parcelable data classes: the top record carries city info,
 * a payload and status fields, and the payload holds current readings, a forecast list and
 * yesterday's entry. Every class in the tree uses @Parcelize, so the whole object can be written
 * into a Parcel, and all fields are var.
 */
package com.cytavex.app.data

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The lint suppression covers the missing CREATOR warning; the Parcelize plugin generates the
 * CREATOR.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class TianQiData(
    var cityInfo: CityInfo,
    var data: Data,
    var date: String,
    var message: String,
    var status: Int,
    var time: String
) : Parcelable {
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class CityInfo(
        var city: String,
        var citykey: String,
        var parent: String, //province
        var updateTime: String
    ) : Parcelable

    @SuppressLint("ParcelCreator")
    @Parcelize
    data class Data(
        var forecast: List<Forecast>,
        var ganmao: String,
        var pm10: Double, //pm10
        var pm25: Double, // pm2.5
        var quality: String,//空气质量
        var shidu: String, //湿度
        var wendu: String,//温度
        var yesterday: Yesterday
    ) : Parcelable {
        /**
         * Forecast repeats every Yesterday field and adds city, so converting between the two
         * needs explicit mapping.
         */
        @SuppressLint("ParcelCreator")
        @Parcelize
        data class Forecast(
            var aqi: Int,
            var date: String,
            var fl: String, //风力
            var fx: String, //风向
            var high: String,
            var low: String,
            var notice: String, //提示语
            var sunrise: String, //日出
            var sunset: String, //日落
            var type: String, //天气类型
            var week: String,
            var ymd: String,
            var city:String
        ) : Parcelable

        @SuppressLint("ParcelCreator")
        @Parcelize
        data class Yesterday(
            var aqi: Int,
            var date: String,
            var fl: String,
            var fx: String,
            var high: String,
            var low: String,
            var notice: String,
            var sunrise: String,
            var sunset: String,
            var type: String,
            var week: String,
            var ymd: String
        ) : Parcelable
    }
}
