/*
 * A single shared list of activities that callers add to and remove from. finishAll finishes each
 * one not already finishing and then empties the list.
 */
package manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, kept in step by DemoApplicaion's lifecycle callbacks.
 */
public final class ActivityRegistry {
    private static final ActivityRegistry instance = new ActivityRegistry();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityRegistry getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        // Duplicate registrations stay as separate entries, and each unregister removes one
        // occurrence.
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Loops over a copy, so an unregister during the loop cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
