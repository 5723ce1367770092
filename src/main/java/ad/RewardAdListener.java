package ad;

import android.util.Log;

import org.jetbrains.annotations.NotNull;


public interface RewardAdListener {
    void onAdClose();


    default void onVideoError() {
        RewardAdListenerDefaults.logRewardVideoError(this);
    }


    /**
     * Log-only helpers; onVideoError logs through the second by default. An implementation can
     * call them from its own onAdClose or onVideoError.
     */
    final static class RewardAdListenerDefaults {
        public static void logRewardClose(@NotNull RewardAdListener listener) {
            Log.i(RewardVideoManager.getTag(), "reward close");
        }

        public static void logRewardVideoError(@NotNull RewardAdListener listener) {
            Log.i(RewardVideoManager.getTag(), "reward onVideoError");
        }
    }
}
