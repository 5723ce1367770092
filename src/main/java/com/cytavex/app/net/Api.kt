/*
 * Declares the app's HTTP endpoints as suspend calls: ad config and version from the app's own
 * backend, plus IP lookup, city weather, reverse geocoding, device link and two event reports at
 * absolute URLs, which Retrofit uses in place of the base URL given to getApi.
 */
package com.cytavex.app.net

import com.cytavex.app.data.AdInfoData
import com.cytavex.app.data.DizhiData
import com.cytavex.app.data.GetLinkResultData
import com.cytavex.app.data.IpBean
import com.cytavex.app.data.TianQiData
import com.cytavex.app.data.VersionData
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service. Each method is a suspend function.
 */
interface Api {
    /**
     * The leading slash resolves against the base URL's host root, dropping any path the base URL
     * carries.
     */
    @POST("/api/app/get-app-ad-info")
    suspend fun getAdConfig(@Body body: RequestBody): AdInfoData

    @POST("/api/app/get-version")
    suspend fun getConfig(@Body body: RequestBody): VersionData

    @GET("https://ip.appstats.example")
    suspend fun getIP(): IpBean

    /**
     * The code is substituted into the path; HomeViewModel.fetchWeather passes a CityBean's
     * cityId.
     */
    @GET("http://t.weather.itboy.net/api/weather/city/{code}")
    suspend fun getTianqi(@Path("code") code: String): TianQiData

    /**
     * Both arguments are sent as query parameters, key and location.
     */
    @GET("https://restapi.amap.com/v3/geocode/regeo")
    suspend fun getWeizhi(@Query("key") key: String, @Query("location") location: String): DizhiData

    @POST("https://attrapi.attribution.example/api/attr_data")
    suspend fun getDevice(@Body body: RequestBody): GetLinkResultData

    @POST("https://applogs.appstats.example/com.cytavex.app")
    suspend fun sendShangBao(@Body body: RequestBody): Any

    @POST("https://report.attribution.example/api/report")
    suspend fun sendShangBao2(@Body body: RequestBody): Any
}
