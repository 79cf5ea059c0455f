/*
 * Publishes the application context in a companion field set in onCreate; the field stays null
 * until then.
 */
package cn.net.lorbezo.shuati.vip

import android.app.Application
import android.content.Context

/**
 * 应用入口，保存全局 Context
 */
class App : Application() {

    companion object {
        var context: Context? = null
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }
}
