// Plain stand-in for the ad SDK: what every native ad has.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTNativeAd {
    final MediationBaseManager mediationManager = new MediationBaseManager();

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
