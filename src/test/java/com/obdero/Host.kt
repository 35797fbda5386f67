package com.obdero

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * What the Android host does for the app and Robolectric leaves to the caller: it creates the
 * manifest's content providers, starts the launcher activity and then every activity the app starts
 * (an implicit intent as it resolves: to one of the app's activities, or else out of the app), pausing
 * the one below and resuming it when the top one finishes, with the result of one it started for result,
 * and runs the main looper.
 */
class Host {
    private val stack = ArrayList<ActivityController<out Activity>>()
    /** An activity started for result: the activity that started it and its request. */
    private val callers = HashMap<Activity, Pair<Activity, Intent>>()

    /** Intents that went to another app or the system (share chooser, UPI app, dialer, permission request): nothing started. */
    val outside = ArrayList<Intent>()

    val top: Activity? get() = stack.lastOrNull()?.get()

    init {
        val app = RuntimeEnvironment.getApplication()
        // a new process: ML Kit's context, kept in a static that outlives a test in this JVM, is not made yet
        val mlKit = com.google.mlkit.common.sdkinternal.MlKitContext::class.java
        mlKit.declaredFields.single { it.type == mlKit }.apply { isAccessible = true }.set(null, null)
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        for (p in info.providers ?: emptyArray()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(p.name) as Class<android.content.ContentProvider>).create(p)
        }
    }

    /** Starts the manifest's launcher activity. */
    fun launch(): Host {
        val app = RuntimeEnvironment.getApplication()
        start(app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("the manifest has no launcher activity"))
        return this
    }

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        stack.lastOrNull()?.let { if (!it.get().isFinishing) it.pause().stop() }
        val c = Robolectric.buildActivity(cls, intent).setup()
        stack.add(c)
        return c.get()
    }

    /** Runs the main looper until [done] holds (or [ms] pass), following the activities the app starts and finishes. */
    fun run(ms: Long = 10000, done: () -> Boolean = { false }): Host {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val app = RuntimeEnvironment.getApplication()
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                // Robolectric logs each start in two lists, newest last; the second holds its request code
                val caller = top?.takeIf { shadowOf(it).peekNextStartedActivityForResult()?.intent === next }
                    ?.takeIf { shadowOf(it).nextStartedActivityForResult.requestCode >= 0 }
                val own = if (next.component != null) next else app.packageManager.resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
                    ?.takeIf { it.packageName == app.packageName }?.let { Intent(next).setClassName(it.packageName, it.name) }
                if (own == null) outside.add(next)
                else start(own).let { if (caller != null) callers[it] = caller to next }
                continue
            }
            val finished = stack.filter { it.get().isFinishing }
            if (finished.isNotEmpty()) {
                val wasTop = stack.last() in finished
                for (f in finished) {
                    f.pause().stop().destroy()
                    stack.remove(f)
                }
                val below = if (wasTop) stack.lastOrNull()?.restart() else null
                for (f in finished) callers.remove(f.get())?.let { (caller, request) ->
                    if (stack.any { it.get() === caller }) shadowOf(caller).receiveResult(request, shadowOf(f.get()).resultCode, shadowOf(f.get()).resultIntent)
                }
                below?.resume()
                continue
            }
            if (done()) break
            Thread.sleep(10)
        }
        return this
    }

    /** Dialogs shown over the top activity. */
    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The screen shown: the top activity's name and the texts visible on it and its dialogs. */
    fun describe(): String {
        val sb = StringBuilder("Activity: " + (top?.javaClass?.name ?: "none") + "\n")
        top?.let { texts(it.window.decorView, sb) }
        for (d in dialogs()) {
            sb.append("Dialog:\n")
            d.window?.decorView?.let { texts(it, sb) }
        }
        return sb.toString()
    }

    private fun texts(v: View, sb: StringBuilder) {
        if (!v.isShown) return
        if (v is TextView) {
            val t = v.text?.toString().orEmpty()
            when {
                t.isNotBlank() -> sb.append("  ").append(t.replace("\n", " / ")).append('\n')
                v is EditText && !v.hint.isNullOrBlank() -> sb.append("  [").append(v.hint).append("]\n")
            }
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), sb)
    }

    /** Draws the top activity and its dialogs into a PNG file. */
    fun png(file: File) {
        val root = top?.window?.decorView ?: return
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        for (d in dialogs()) {
            val dv = d.window?.decorView ?: continue
            canvas.save()
            canvas.translate(((root.width - dv.width) / 2).toFloat(), ((root.height - dv.height) / 2).toFloat())
            dv.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
