/*
 * Polls the device id source until it yields a usable id, then saves it. An empty id or "0" counts
 * as not ready, and the task posts itself again after timeoutMillis. With the values
 * ScheduleTaskManager uses, it runs at once and retries every 15,000 ms.
 */
package app.schedule;

import android.os.Handler;
import android.text.TextUtils;

import deviceid.DeviceIdManager;
import logging.DebugLogger;

/**
 * 获取设备id（did）
 */
public class DeviceIdTask extends ScheduledTask {
    public DeviceIdTask(Handler handler, long delayMillis, long intervalMillis) {
        super(handler, delayMillis, intervalMillis);
    }

    @Override
    public void run() {
        String did = DeviceIdManager.getSource().getDeviceId();
        if (!TextUtils.isEmpty(did) && !"0".equals(did)) {
            DeviceIdManager.getStore().saveDeviceId(did);
            DebugLogger.log("[DeviceIdTask] did is " + did);
        } else {
            //间隔一段时间后继续检测
            scheduleDelayed(getTimeoutMillis());
            DebugLogger.log("[DeviceIdTask] did is null, continue check.");
        }
    }
}
