package com.cytavex.app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import java.util.Locale

object Util {

    /**
     * Time from start to end in seconds, as text with three decimals, e.g. 1500 ms gives "1.500".
     */
    @JvmStatic
    fun getTime(start: Long, end: Long): String {
        return String.format(Locale.US, "%.3f", (end - start) / 1000.0)
    }

    /**
     * The device's ANDROID_ID, or "" when the system gives none.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    @JvmStatic
    fun getVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    /**
     * "WIFI", "MOBILE" or "OTHER" for the active network; "NONE" when not connected.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getNetworkType(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        if (info == null || !info.isConnected) return "NONE"
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> "WIFI"
            ConnectivityManager.TYPE_MOBILE -> "MOBILE"
            else -> "OTHER"
        }
    }
}
