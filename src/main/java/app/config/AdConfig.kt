package app.config

/**
 * The ad switch and the ad slot ids. AllEventViewModel sets both once the device link has named
 * the channel; the ad managers read them through the getters.
 */
object AdConfig {
    // The getter is renamed on the JVM so that it does not clash with isAdEnabled() below.
    @get:JvmName("getAdEnabledFlag")
    var isAdEnabled = false

    var splashId = ""
    var interstitialId = ""
    var bannerId = ""
    var rewardId = ""
    var feedId = ""
    var nativeId = ""
    var drawId = ""

    fun isAdEnabled(): Boolean = isAdEnabled

    fun isAdDisabled(): Boolean = !isAdEnabled

    fun getBannerAdId(): String = bannerId

    fun getFullScreenAdId(): String = interstitialId

    fun getNativeAdId(): String = nativeId

    fun getRewardVideoCodeId(): String = rewardId

    // One splash id per channel serves every splash slot.
    fun getFirstSplashCodeId(): String = splashId

    fun getSecondSplashCodeId(): String = splashId

    fun getDefaultSplashCodeId(): String = splashId
}
