package deviceid

import app.screen.KvStore
import com.cytavex.app.DemoApplicaion

/**
 * Where the device id comes from (the did of the stored device link response) and where it is
 * kept once known (KvStore).
 */
object DeviceIdManager {

    class Source {
        /**
         * Null until a device link response with data has been stored.
         */
        fun getDeviceId(): String? = DemoApplicaion.linkData?.data?.did
    }

    class Store {
        fun saveDeviceId(did: String) {
            KvStore.put(KEY_DEVICE_ID, did)
        }
    }

    const val KEY_DEVICE_ID = "device_id"

    private val source = Source()
    private val store = Store()

    @JvmStatic
    fun getSource(): Source = source

    @JvmStatic
    fun getStore(): Store = store
}
