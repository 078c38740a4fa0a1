package com.calrenor.health.treatment.activity

import android.app.Activity
import android.view.View
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.config.AppConfig
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** Test support for the oldest app: joins it at its first screen and follows the screens it opens. */
object GenA {

    /** The main page, reached from the splash pages, with its first page of diseases loaded. */
    fun main(): MainActivity {
        StandIn.server
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        AppConfig.token = ""
        AppConfig.userId = ""
        AppConfig.userName = ""
        AppConfig.checkType = ""
        AppConfig.cureType = ""
        val load = Robolectric.buildActivity(LoadActivity::class.java).setup().get()
        val two = next(load, LoadTwoActivity::class.java)
        val main = next(two, MainActivity::class.java)
        StandIn.await { main.contents.isNotEmpty() }
        return main
    }

    /** The screen the activity opened (after its splash time, if any), created and resumed. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent = shadowOf(from).nextStartedActivity
        if (intent == null) {
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
            intent = shadowOf(from).nextStartedActivity
        }
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    fun type(activity: Activity, id: Int, value: String) {
        activity.findViewById<android.widget.EditText>(id)!!.setText(value)
    }

    /** Logs in on the login page and waits for it to close. */
    fun login(login: LoginActivity, user: String, password: String) {
        type(login, R.id.edt_login_username, user)
        type(login, R.id.edt_login_password, password)
        click(login, R.id.btn_login)
        StandIn.await { login.isFinishing }
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<android.widget.TextView>(id)!!.text.toString()
}
