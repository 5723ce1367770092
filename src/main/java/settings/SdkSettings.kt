package settings

/**
 * The SDK settings SdkConfig starts from: no remote config fetched yet, and the fetch interval in
 * minutes.
 */
data class SdkSettings(
    val enabled: Boolean,
    val appId: String?,
    val channel: String?,
    val configJson: String?,
    val fetchIntervalMinutes: Int
)
