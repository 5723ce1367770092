/*
 * Lazily creates one shared manager whose constructor fills static executor fields from factory
 * calls; execute then submits non-null tasks to the primary pool.
 */
package app.executor;

import com.bytedance.xj.w.xj.hf.c;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class ExecutorManager {

    public static volatile ExecutorManager instance;
    public static volatile ThreadPoolExecutor  primaryPool;
    public static volatile ScheduledExecutorService scheduler;
    public static volatile ThreadPoolExecutor secondaryPool;
    public static final ConcurrentHashMap<String, c> tasksByTag = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, c> tasksByKey = new ConcurrentHashMap<>();

    /**
     * Assigns the static pools, so any further construction replaces them for every caller.
     */
    public ExecutorManager() {
        primaryPool = com.bytedance.xj.w.xj.hf.a.c();
        secondaryPool = com.bytedance.xj.w.xj.hf.a.a();
        scheduler = com.bytedance.xj.w.xj.hf.a.b();
    }

    public static ExecutorManager getInstance(){
        if (instance == null) {
            synchronized (ExecutorManager.class){
                // The second check under the lock stops two racing threads from both constructing;
                // volatile makes the published instance fully visible.
                if (instance == null) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }

    public void execute(c param){
        if (null == param) {
            throw new IllegalArgumentException("param is not be null");
        }
        // If the primary pool is null the task is dropped without error.
        if (null != primaryPool){
            primaryPool.execute(param);
        }
    }


}
