// Plain stand-in for the ad SDK: whether a load is for showing now or for later.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
