/*
 * Builds the list of delayed tasks, which at present holds a single DeviceIdTask, and posts each
 * of them when execute is called.
 */
package app.schedule;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLogger;

/**
 * 调度管理器，所有需要延时调度的任务添加到这里来处理.
 */

public final class ScheduleTaskManager {

    public List<ScheduledTask> tasks;

    public ScheduleTaskManager(Handler handler, Context context) {
        tasks = new ArrayList<>(3);
        // A delay of 0 posts the first check immediately, and 15,000 ms is the retry gap.
        tasks.add(new DeviceIdTask(handler, 0, 15 * 1000));
    }

    public static ScheduleTaskManager create(Handler handler, Context context) {
        return new ScheduleTaskManager(handler, context);
    }

    public void execute() {
        DebugLogger.log("[ScheduleTaskManager] execute, task size=" + tasks.size());
        for (ScheduledTask task : tasks) {
            // Throwables are swallowed so that one task failing to post does not stop the rest.
            try {
                task.schedule();
            } catch (Throwable t) {
            }
        }
    }
}
