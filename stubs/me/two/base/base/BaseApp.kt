// Stand-in for the base library's application class (me.two.base.base.BaseApp) and its top-level appContext.
package me.two.base.base

import android.app.Application

/** The running application, set when it is created. */
lateinit var appContext: Application
    private set

open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
    }

    companion object {
        var debugMode = false
            private set

        @JvmStatic
        fun setDebug(flag: Boolean) {
            debugMode = flag
        }
    }
}
