// Plain stand-in for the ad SDK: the mediation state of one loaded ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    /** The stand-in gives every ad the same eCPM: "0". */
    private final MediationAdEcpmInfo showEcpm = new MediationAdEcpmInfo("0");
    private volatile boolean ready = true;

    /** Loaded and neither shown nor destroyed yet. */
    public boolean isReady() {
        return ready;
    }

    /** The stand-in ad calls this when it is shown. */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** Every placeholder is an express ad: its view comes ready to add. */
    public boolean isExpress() {
        return true;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

    public void destroy() {
        ready = false;
    }
}
