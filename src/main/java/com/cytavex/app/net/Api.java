package com.cytavex.app.net;

import com.cytavex.app.data.AdInfoData;
import com.cytavex.app.data.DizhiData;
import com.cytavex.app.data.GetLinkRRRData;
import com.cytavex.app.data.IpBean;
import com.cytavex.app.data.TianQiData;
import com.cytavex.app.data.VersionData;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service. Each method is a Kotlin suspend function, seen from Java as taking a
 * Continuation and returning Object.
 */
public interface Api {
    /**
     * A path starting with / resolves against the host root of the configured base URL.
     */
    @POST("/api/app/get-app-ad-info")
    @Nullable
    Object getAdConfig(@Body @NotNull RequestBody body, @NotNull Continuation<? super AdInfoData> continuation);

    @POST("/api/app/get-version")
    @Nullable
    Object getConfig(@Body @NotNull RequestBody body, @NotNull Continuation<? super VersionData> continuation);

    /**
     * A full URL in the annotation replaces the base URL for that call only.
     */
    @GET("https://ip.appstats.example")
    @Nullable
    Object getIP(@NotNull Continuation<? super IpBean> continuation);

    /**
     * {code} is filled in from the code argument, URL-encoded.
     */
    @GET("http://t.weather.itboy.net/api/weather/city/{code}")
    @Nullable
    Object getTianqi(@Path("code") @NotNull String code, @NotNull Continuation<? super TianQiData> continuation);

    /**
     * Both arguments are sent as query parameters of the same names.
     */
    @GET("https://restapi.amap.com/v3/geocode/regeo")
    @Nullable
    Object getWeizhi(@Query("key") @NotNull String key, @Query("location") @NotNull String location,
            @NotNull Continuation<? super DizhiData> continuation);

    @POST("https://attrapi.attribution.example/api/attr_data")
    @Nullable
    Object getdevice(@Body @NotNull RequestBody body, @NotNull Continuation<? super GetLinkRRRData> continuation);

    @POST("https://applogs.appstats.example/com.cytavex.app")
    @Nullable
    Object sendShangBao(@Body @NotNull RequestBody body, @NotNull Continuation<Object> continuation);

    @POST("https://report.attribution.example/api/report")
    @Nullable
    Object sendShangBao2(@Body @NotNull RequestBody body, @NotNull Continuation<Object> continuation);
}
