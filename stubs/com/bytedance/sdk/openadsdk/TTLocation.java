// Plain stand-in for the ad SDK: a location the app may hand to the SDK (the app hands none).
package com.bytedance.sdk.openadsdk;

public class TTLocation {
}
