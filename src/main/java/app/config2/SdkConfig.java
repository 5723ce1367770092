/*
 * Holds process-wide static SDK configuration: a singleton, default node and SDK settings, the
 * settings in force and a fetch timestamp. NodeConfig is an immutable pair of flag and timeout
 * whose three-argument constructor can swap in per-field defaults by bit mask.
 */
package app.config2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import settings.SdkSettings;

public final class SdkConfig {
    public static final String CONFIG_URL = "https://lf-event-manager.oceanengine.com/obj/oceanus-project/android_sdk_conf.json";
    public static final SdkConfig instance = new SdkConfig();

    public static final NodeConfig nodeConfig = new NodeConfig(
            false,
            200L
    );

    public static final SdkSettings defaultSettings = new SdkSettings(
            false,
            null,
            null,
            null,
            15
    );
    /**
     * Starts at -1, before any fetch time is stored; volatile so writes on one thread reach
     * readers on others.
     */
    public static volatile long lastFetchTime = -1;

    @NotNull
    public static SdkSettings currentSettings = defaultSettings;

    public static final class NodeConfig {
        public final boolean enabled;
        public final long timeoutMillis;

        /**
         * Mask 3 sets both bits, giving false and 200, equal to nodeConfig.
         */
        public NodeConfig() {
            this(false, 0L, 3);
        }

        public NodeConfig(boolean enabled, long timeoutMillis) {
            this.enabled = enabled;
            this.timeoutMillis = timeoutMillis;
        }

        // bit 0 of the mask selects the default for enabled, bit 1 the default for timeoutMillis
        public NodeConfig(boolean enabled, long timeoutMillis, int defaultsMask) {
            // Example: mask 2 with (true, 50) gives (true, 200).
            this((defaultsMask & 1) != 0 ? false : enabled, (defaultsMask & 2) != 0 ? 200L : timeoutMillis);
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof NodeConfig)) return false;

            NodeConfig that = (NodeConfig) o;
            return enabled == that.enabled && timeoutMillis == that.timeoutMillis;
        }

        @Override
        public int hashCode() {
            // XORs the timeout's high and low halves into an int, consistent with equals.
            return (enabled ? 1 : 0) * 31 + (int)(timeoutMillis ^ (timeoutMillis >>> 32));
        }

        @Override
        @NotNull
        public String toString() {
            return "INodeConfig(enable=" + enabled + ", timeout=" + timeoutMillis + ")";
        }
    }
}
