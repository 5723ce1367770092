/*
 * Wraps one MMKV instance in a singleton and offers typed put and get calls that forward to it.
 * Every call goes through the nullable mmkv field with safe calls, so while that field is null,
 * writes do nothing and reads return their fallback or null. setMmkv can swap the instance at
 * runtime, and getMmkv exposes it for MMKV calls not wrapped here.
 */
package app.screen

import android.os.Parcelable
import com.tencent.mmkv.MMKV
import java.util.Collections

object KvStore {
    /**
     * All members read this field, so replacing it through setMmkv redirects every later read and
     * write.
     */
    private var mmkv: MMKV? = null

    init {
        // defaultMMKV runs on the object's first use, so MMKV must already be initialized by then.
        mmkv = MMKV.defaultMMKV()
    }

    /**
     * 清空kv中所有存储的key值
     */
    fun clear() {
        mmkv?.clearAll()
    }

    /**
     * kv存储value值
     * key 存储的key
     * @param value 存储的值,支持string(String), bool(Boolean), int(Int) or float(Float), Long, ByteArray, (Double)
     */
    @Suppress("IMPLICIT_CAST_TO_ANY")
    fun put(key: String, value: Any?) {
        // The runtime type picks the encode overload, so put(key, 5) stores an Int and should be
        // read with getInt, while 5L goes to the Long branch. Null and any unlisted type are
        // dropped without error.
        when (value) {
            is String -> mmkv?.encode(key, value)
            is Float -> mmkv?.encode(key, value)
            is Boolean -> mmkv?.encode(key, value)
            is Int -> mmkv?.encode(key, value)
            is Long -> mmkv?.encode(key, value)
            is Double -> mmkv?.encode(key, value)
            is ByteArray -> mmkv?.encode(key, value)
            is Void -> {
            }
            else -> {
            }
        }
    }
    /**
     * 获取boolean类型结果
     */
    fun getBoolean(key: String): Boolean {
        return mmkv?.decodeBool(key, false) ?: false
    }

    /**
     * 获取boolean类型结果
     */
    fun getBooleanOrNull(key: String): Boolean? {
        // A missing key yields true, not null; null comes back only when mmkv is null.
        return mmkv?.decodeBool(key, true)
    }

    /**
     * 获取parcelable结果
     */
    fun getParcelable(
        key: String,
        tClass: Class<Parcelable>,
    ): Parcelable? {
        return mmkv?.decodeParcelable(
            key,
            tClass,
        )
    }

    /**
     * 获取设置的stringSet集合
     */
    fun getStringSet(key: String): Set<String> {
        return mmkv?.decodeStringSet(key, Collections.emptySet()) ?: emptySet()
    }

    /**
     * 设置stringSet集合
     */
    fun putStringSet(
        key: String?,
        stringSet: MutableSet<String>?,
    ) {
        mmkv?.encode(key, stringSet)
    }

    /**
     * 设置parcelable数据
     */
    fun putParcelable(
        key: String?,
        parcelable: Parcelable,
    ) {
        mmkv?.encode(key, parcelable)
    }

    /**
     * 获取字节数组结果
     */
    fun getBytes(
        key: String,
    ): ByteArray? {
        return mmkv?.decodeBytes(key)
    }

    /**
     * 获取字符串结果
     */
    fun getString(
        key: String,
    ): String? {
        // A missing key yields an empty string here, and null only when mmkv is null.
        return mmkv?.decodeString(key, "")
    }

    /**
     * 获取字符串结果
     */
    /**
     * @param defaultVal 默认字符串类型值
     */
    fun getStringWithDefault(
        key: String,
        defaultVal: String,
    ): String? {
        return mmkv?.decodeString(key, defaultVal)
    }

    /**
     * 获取int整型结果
     */
    /**
     * @param defaultVal 默认整型值
     */
    fun getIntWithDefault(
        key: String,
        defaultVal: Int,
    ): Int {
        return mmkv?.decodeInt(key, defaultVal) ?: defaultVal
    }

    /**
     * 获取int整型结果
     */
    fun getInt(key: String): Int {
        return mmkv?.decodeInt(key, 0) ?: 0
    }

    /**
     * 获取float浮点结果
     */
    fun getFloat(
        key: String,
    ): Float? {
        // A missing key yields 0f, the same as a stored zero.
        return mmkv?.decodeFloat(key, 0f)
    }

    /**
     * 获取double双浮点结果
     */
    fun getDouble(
        key: String,
    ): Double? {
        return mmkv?.decodeDouble(key, 0.0)
    }

    /**
     * 获取long数值
     */
    fun getLong(key: String): Long {
        return mmkv?.decodeLong(key, 0) ?: 0
    }

    fun getMmkv(): MMKV? {
        return mmkv
    }

    /**
     * Passing null turns every later call into a no-op that returns its fallback.
     */
    fun setMmkv(mmkv: MMKV?) {
        this.mmkv = mmkv
    }

    /**
     * 移除mmkv存储中指定key
     * @param key 需要移除的key
     */
    fun remove(key: String) {
        mmkv?.removeValueForKey(key)
    }
}
