/*
 * Sets up an application-wide ViewModelStore so that one AllEventViewModel outlives every
 * activity, and keeps process-wide mutable state in companion fields. onCreate must build the
 * store before it reads viewModelProvider. It then publishes the static instance, initializes
 * MMKV, attaches a process lifecycle observer and hooks activity callbacks. The factory is created
 * on first use and reused by every provider built on the store.
 */
package com.cytavex.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.schedule.ScheduleTaskManager
import manager.ActivityRegistry
import com.cytavex.app.data.GetLinkResultData
import com.cytavex.app.data.IpBean
import com.tencent.mmkv.MMKV
import me.two.base.base.BaseApp
import util.MainThread

open class DemoApplicaion : BaseApp(), ViewModelStoreOwner {

    /**
     * Stays null until the factory getter first runs, and holds that factory from then on.
     */
    private var factoryCache: ViewModelProvider.Factory? = null

    companion object {
        /**
         * These timestamps start at class load and are set again in onCreate, so they reflect
         * launch time.
         */
        var lastRequestTime = System.currentTimeMillis()

        var lastCheckTime = System.currentTimeMillis()

        var appLaunchTime = System.currentTimeMillis()

        var pageTitle = "首页"

        var linkData: GetLinkResultData? = null

        var ipBean: IpBean? = null

        var oaid: String = ""

        /**
         * Assigned in onCreate, so reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var allEventViewModel: AllEventViewModel

        lateinit var applicaion: DemoApplicaion
    }

    public override fun onCreate() {
        super.onCreate()
        // Must come first, because viewModelStore reads the lateinit store and would throw if it
        // were unset.
        initAppViewModelStore()

        appLaunchTime = System.currentTimeMillis()

        lastCheckTime = System.currentTimeMillis()
        lastRequestTime = System.currentTimeMillis()
        BaseApp.setDebug(false)
        applicaion = this
        // The provider draws on the application's store, so get returns the same instance for the
        // life of the process.
        allEventViewModel = viewModelProvider.get(AllEventViewModel::class.java)
        println("mmkv root: " + MMKV.initialize(this))
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleTracker.getInstance())
        applicaion.registerActivityLifecycleCallbacks(LifecycleCallbacks())
        // Device-id polling: checks at once, then every 15 s until the device link has given one.
        ScheduleTaskManager.create(MainThread.handler, this).execute()
    }

    /**
     * Stays unset until initAppViewModelStore runs.
     */
    open lateinit var mAppViewModelStore: ViewModelStore

    open fun initAppViewModelStore() {
        mAppViewModelStore = ViewModelStore()
    }

    override val viewModelStore: ViewModelStore
        get() = mAppViewModelStore

    val factory: ViewModelProvider.Factory
        get() {
            if (factoryCache == null) {
                factoryCache = ViewModelProvider.AndroidViewModelFactory.getInstance(this)
            }
            return factoryCache as ViewModelProvider.Factory
        }


    /**
     * A new provider is built on each read, but it always returns the same ViewModels from the
     * shared store.
     */
    open val viewModelProvider: ViewModelProvider
        get() = ViewModelProvider(this, factory)

    // Keeps the activity registry in sync with created and destroyed activities
    class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            ActivityRegistry.getInstance().register(activity)
        }

        override fun onActivityStarted(activity: Activity) = Unit

        override fun onActivityResumed(activity: Activity) = Unit

        override fun onActivityPaused(activity: Activity) = Unit

        override fun onActivityStopped(activity: Activity) = Unit

        override fun onActivityDestroyed(activity: Activity) {
            ActivityRegistry.getInstance().unregister(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    }
}
