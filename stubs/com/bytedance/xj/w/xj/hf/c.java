// Plain stand-in for the ad SDK's thread pools: a task they run.
package com.bytedance.xj.w.xj.hf;

public interface c extends Runnable {
}
