package ad;

import android.util.Log;

import org.jetbrains.annotations.NotNull;

import ad.RewardVideoManager;

public interface RewardAdListener {
    void onAdClose();


    void onVideoError();


    /**
     * Log-only helpers that an implementation can call from its own onAdClose or onVideoError.
     */
    final static class RewardAdListenerDefaults {
        public static void logRewardClose(@NotNull RewardAdListener $this) {
            Log.i(RewardVideoManager.getTag(), "reward close");
        }

        public static void logRewardVideoError(@NotNull RewardAdListener $this) {
            Log.i(RewardVideoManager.getTag(), "reward onVideoError");
        }
    }
}
