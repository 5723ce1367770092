/*
 * Base class for Runnables posted to a Handler. schedule makes the first post using delayMillis.
 * Subclasses call scheduleDelayed from run to re-post themselves, typically with timeoutMillis. A
 * delay of zero or below posts without waiting.
 */
package app.schedule;

import android.os.Handler;

/**
 * 需调度执行的任务基类.
 */

public abstract class ScheduledTask implements Runnable {
    public Handler handler;
    public final long delayMillis;    //延时多久再调度
    public final long timeoutMillis;   //超时检测间隔
    public ScheduledTask(Handler handler, long delayMillis, long timeoutMillis) {
        this.handler = handler;
        this.delayMillis = delayMillis;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * 业务时间间隔时长
     */
    public long getDelayMillis() {
        return delayMillis;
    }

    /**
     * 超时时长
     */
    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    /**
     * 调度执行任务 run()
     */
    public void schedule() {
        // For example, a delay of 0 takes the post branch, so run executes on the handler's next
        // turn instead of after a timer.
        if (getDelayMillis() > 0) {
            handler.postDelayed(this, getDelayMillis());
        } else {
            handler.post(this);
        }
    }
    /**
     * 调度执行任务 run()
     */
    public void scheduleDelayed(long millis) {
        if (millis > 0) {
            handler.postDelayed(this, millis);
        } else {
            handler.post(this);
        }
    }

}
