package com.norvalia

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Test helper: replies of the transport (com.androidnetworking over OkHttp) come on a background
 * thread and are posted to the main looper; this runs the main looper until [done] holds.
 */
object MainLooperWait {

    @JvmStatic
    @JvmOverloads
    fun until(timeoutMs: Long = 60000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("no reply on the main looper within $timeoutMs ms")
    }
}
