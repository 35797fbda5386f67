package com.obdero

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File

/**
 * The start command (README), not a test (surefire's default name patterns skip it):
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the stubs/ server and does what the Android host does, no more: Robolectric creates the
 * manifest's Application, Host its content providers and the launcher activity, the device has a
 * location fix and a barcode engine for ML Kit; the main looper runs (-Dstart.seconds, default 5) and
 * the screen shown is printed and written to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DeviceLocation::class, DeviceBarcode::class],
    instrumentedPackages = ["com.google.android.gms.location", "com.google.mlkit.vision.barcode.internal.zzo"])
class StartApp {
    @Test
    fun start() {
        println("stub server: " + StubServer.start())
        DeviceLocation.give(26.9124, 75.7873)
        val host = Host().launch().run(1000L * (System.getProperty("start.seconds") ?: "5").toLong())
        println(host.describe())
        val png = File("target/start-screen.png")
        host.png(png)
        println("screen: " + png.absolutePath)
    }
}
