/*
 * Drives one run end to end. The repositories hand back results through Kotlin Ref holders, not
 * return values, so each step reads the element of the holder it was given. The imported rows land
 * in Common.repo, which the activity later reads. The preferences are committed before the
 * activity starts so it finds a logged-in user. The panel is stopped before launch, so the guide
 * can only show what the import stored.
 */
package com.valvotor.starfluxtvboxapp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvotor.starfluxtvboxapp.activity.TVGuideActivity
import com.valvotor.starfluxtvboxapp.callback.LiveStreamCategoriesCallback
import com.valvotor.starfluxtvboxapp.callback.LiveStreamsCallback
import com.valvotor.starfluxtvboxapp.model.MultiUserDBModel
import com.valvotor.starfluxtvboxapp.repository.*
import com.valvotor.starfluxtvboxapp.stubs.StandInPanel
import com.valvotor.starfluxtvboxapp.utils.AppConst
import com.valvotor.starfluxtvboxapp.utils.Common
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * The program's start under Robolectric, its host here: the stand-in panel on a free loopback port, a login and an
 * import of its live categories and channels through the program's repositories, then the launcher activity from the
 * manifest. Prints what the TV guide shows and saves target/tvguide.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val panel = StandInPanel()
        val base = panel.start()
        val playlist = MultiUserDBModel().apply { serverUrl = base; username = "demo"; password = "demo123" }
        val login = LoginValidationRepository(Common.repo!!, Common.getAuthRepository(base))
        val answer = Ref.ObjectRef<Any?>()
        // validateLogin leaves the server's answer in answer.element. ObjectRef's toString prints
        // that element, which is what the Login line shows.
        login.validateLogin(answer, playlist)
        println("Login: $answer")
        // The BooleanRef reports whether this playlist was already known: false the first time,
        // true on a repeat, as NetworkTest checks. It is not needed here.
        login.handleValidAuthResponse(Ref.BooleanRef(), playlist)
        val userId = Ref.IntRef()
        // Stores the playlist and puts its id into userId, which the preferences below save as the
        // logged-in user.
        login.handleValidAuthResponsePlaylist(userId, playlist, Ref.ObjectRef())
        // commit writes synchronously, so the values are in place before the activity reads them.
        app.getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE).edit()
            .putString(AppConst.LOGIN_PREF_SERVER_URL, base).putString(AppConst.LOGIN_PREF_USERNAME, "demo")
            .putString(AppConst.LOGIN_PREF_PASSWORD, "demo123").putInt(AppConst.LOGIN_PREF_USER_ID, userId.element).commit()

        // Reuses the login's Retrofit service, so the import talks to the same panel base URL.
        val import = ImportDataRepository(login.authRepo)
        val users = UserRepository(Common.repo!!, import.authRepo, app)
        // One holder serves both loads and each load overwrites it, so the categories must be
        // stored before the channels are fetched.
        val response = Ref.ObjectRef<Any>()
        ImportDataRepositoryGetLiveCategoriesCoroutine(response, import, "demo", "demo123").load()
        @Suppress("UNCHECKED_CAST")
        users.addLiveCategories(response.element as List<LiveStreamCategoriesCallback>, "start")
        ImportDataRepositoryGetLiveStreamsCoroutine(response, import, "demo", "demo123").load()
        @Suppress("UNCHECKED_CAST")
        users.addAllAvailableChannel(response.element as List<LiveStreamsCallback>, "start")
        // Nothing after this point can reach the panel.
        panel.stop()

        // The !! fails the run if the manifest declares no launcher. The activity built is
        // TVGuideActivity, handed that launch intent.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(TVGuideActivity::class.java, launch).setup().get()
        val root = activity.window.decorView
        // The guide loads off the main thread.
        var waits = 0
        // Each round runs pending main-thread work and then sleeps 5 ms. There are at most 400
        // rounds, about 2 s of sleep, before whatever is shown gets measured.
        while (activity.checkLoaderisVisible() && waits++ < 400) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        // OR-ing in 1 shl 30 marks each size as an exact MeasureSpec, so the decor view lays out
        // as a 1920x1080 screen.
        root.measure(1920 or (1 shl 30), 1080 or (1 shl 30))
        root.layout(0, 0, 1920, 1080)
        // Runs work posted by the layout before the rows are read.
        ShadowLooper.idleMainLooper()
        println("Date: ${activity.getProgramGuideSelectedDate()}, ${activity.getProgramGuideSelectedTimeOfDay()}")
        // Only rows laid out right now are children, so off-screen categories and channels are not
        // printed.
        for (list in listOf(R.id.rv_categories, R.id.rv_programguide)) {
            val view = activity.findViewById<RecyclerView>(list)
            for (i in 0 until view.childCount) {
                val row = view.getChildAt(i)
                // Category rows are plain TextViews. Any other child is read as a channel row with
                // a name view and a programme view.
                println(if (row is TextView) "Category: ${row.text}" else
                    "Channel: ${row.findViewById<TextView>(R.id.tv_channel_name).text} | ${row.findViewById<TextView>(R.id.tv_programmes).text}")
            }
        }
        // Drawing relies on the NATIVE graphics mode. Any Throwable, including an Error, only
        // prints a note, so the text output still stands.
        try {
            val bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // PNG is lossless, so the quality of 100 has no effect.
            File("target/tvguide.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/tvguide.png")
        } catch (e: Throwable) {
            println("No screenshot here: $e")
        }
    }
}
