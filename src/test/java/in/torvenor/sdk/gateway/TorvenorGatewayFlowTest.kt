/*
 * Drives a KYC session end to end from a host ComponentActivity. startGateway points the gateway
 * at a server through the obdero.server property, calls initSession between the host's create and
 * start, and then calls startSession. It builds TorvenorActivity from the intent the host started
 * for a result. Tests then call the page's JavaScript bridges on the WebView directly, idle the
 * main looper, and hand the gateway's result back with returnToHost so it reaches the Listener.
 * The camera test goes one step further: through NativeCameraActivity, its permission request and
 * the capture intent, and back to the page's file chooser.
 */
package `in`.torvenor.sdk.gateway

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import com.torvenor.kyc_native_camera.NativeCameraActivity
import com.torvenor.kyc_native_camera.R as CameraR
import `in`.torvenor.sdk.gateway.enums.TorvenorEnvironment
import `in`.torvenor.sdk.gateway.enums.TorvenorServiceMode
import `in`.torvenor.sdk.gateway.event.model.GatewayEvent
import `in`.torvenor.sdk.gateway.interfaces.AndroidSdkListener
import `in`.torvenor.sdk.gateway.interfaces.GatewayEventListener
import `in`.torvenor.sdk.gateway.interfaces.TorvenorSuccessFailureInterface
import `in`.torvenor.sdk.gateway.model.TorvenorConfig
import `in`.torvenor.sdk.gateway.model.TorvenorSdkResponse
import `in`.torvenor.sdk.gateway.ui.WebviewFragment
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The KYC web flow as HomePage runs it: Torvenor().initSession(...) in onCreate, then startSession(config,
 * listener); the gateway page is an outside service, so its calls on the JavaScript bridges are made here.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TorvenorGatewayFlowTest {

    /**
     * Keeps the last success and the last failure and every event in arrival order. Each test then
     * checks exactly one of success or failure.
     */
    private class Listener : TorvenorSuccessFailureInterface {
        var success: TorvenorSdkResponse? = null
        var failure: TorvenorSdkResponse? = null
        val events = ArrayList<GatewayEvent?>()
        override fun onSuccess(sdkResponse: TorvenorSdkResponse?) { success = sdkResponse }
        override fun onFailure(sdkResponse: TorvenorSdkResponse?) { failure = sdkResponse }
        override fun onUpdateEvent(event: GatewayEvent?) { events.add(event) }
    }

    private val listener = Listener()
    /**
     * host, gatewayIntent and gateway are set by startGateway. gatewayIntent is kept so
     * returnToHost can answer the very request the host made.
     */
    private lateinit var host: ActivityController<ComponentActivity>
    private lateinit var gatewayIntent: Intent
    private lateinit var gateway: ActivityController<TorvenorActivity>

    /** The server setting as other tests left it (the stub server sets it once per run). */
    private val serverSetting: String? = System.getProperty("obdero.server")

    @After
    fun tearDown() {
        // Puts the property back as it was before this test, so later tests see the same server
        // setting.
        if (serverSetting != null) System.setProperty("obdero.server", serverSetting) else System.clearProperty("obdero.server")
        // TorvenorActivity puts its crash reporter in place until it stops.
        if (::gateway.isInitialized) gateway.pause().stop().destroy()
    }

    /**
     * A null server clears the property, which leaves the literal gateway hosts in the URL instead
     * of the local address.
     */
    private fun startGateway(server: String? = "http://127.0.0.1:8089/", environment: TorvenorEnvironment = TorvenorEnvironment.PRODUCTION) {
        if (server != null) System.setProperty("obdero.server", server) else System.clearProperty("obdero.server")
        host = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val torvenor = Torvenor()
        // initSession runs after create() and before start(), the same point in the lifecycle as a
        // host's onCreate.
        torvenor.initSession(host.get(), listener)
        host.start().resume()
        val config = TorvenorConfig()
        config.environment = environment
        config.gToken = "GT-55"
        config.requestId = "DKYC1001"
        config.userIdentifier = "9876543210"
        config.serviceMode = TorvenorServiceMode.KYC
        torvenor.startSession(config, listener)
        // startSession starts TorvenorActivity for a result. Robolectric only records that intent,
        // so the test builds the activity from it itself.
        gatewayIntent = shadowOf(host.get()).nextStartedActivityForResult.intent
        gateway = Robolectric.buildActivity(TorvenorActivity::class.java, gatewayIntent).setup()
        idle()
    }

    /**
     * idleFor advances the main looper clock by millis and runs every task due by then. The tests
     * idle 1000 ms after a page result before they expect the gateway to be finishing.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun webView(): WebView = gateway.get().findViewById(R.id.webView)

    /**
     * This is the object the gateway registered under "androidSdkListener". The tests call its
     * methods the way the page's JavaScript would.
     */
    private fun sdkListener() = shadowOf(webView()).getJavascriptInterface("androidSdkListener") as AndroidSdkListener

    /** Hands TorvenorActivity's result back to the host, as the system does when it finishes. */
    private fun returnToHost() {
        assertTrue(gateway.get().isFinishing)
        val shadow = shadowOf(gateway.get())
        // The result goes back with the intent that started the gateway, so it reaches the host's
        // pending request.
        shadowOf(host.get()).receiveResult(gatewayIntent, shadow.resultCode, shadow.resultIntent)
    }

    @Test
    fun pageSuccessComesBackToTheListener() {
        startGateway()
        val url = shadowOf(webView()).lastLoadedUrl
        assertTrue(url, url.startsWith("http://127.0.0.1:8089/gateway/login/DKYC1001/9876543210?"))
        assertTrue(url, url.contains("token_id=GT-55"))

        val events = shadowOf(webView()).getJavascriptInterface("androidGatewayEventListener") as GatewayEventListener
        // The txnId and screen from this event are carried into the final success response, as the
        // asserts further down show.
        events.onEvent("""{"documentId":"DKYC1001","txnId":"TXN77","screen":"selfie","state_code":"S2","message":"Selfie taken"}""")
        idle()
        assertEquals("TXN77", listener.events.single()?.txnId)

        assertTrue(sdkListener().onGatewayEventSuccess("KYC approved"))
        idle(1000)
        returnToHost()
        val response = listener.success!!
        assertNull(listener.failure)
        assertEquals("KYC approved", response.message)
        assertEquals("DKYC1001", response.documentId)
        assertEquals("9876543210", response.customerIdentifier)
        assertEquals("TXN77", response.txnId)
        assertEquals("selfie", response.lastState?.screen)
        // A page success is reported with responseCode 1001.
        assertEquals(1001, response.responseCode)
    }

    @Test
    fun pageFailureComesBackToTheListener() {
        startGateway()
        assertTrue(sdkListener().kycEventFailure("1002", "Face did not match", "KYC"))
        idle(1000)
        returnToHost()
        assertNull(listener.success)
        assertEquals("Face did not match", listener.failure!!.message)
    }

    @Test
    fun cancelAndSigningFailureCodesAndGatewayHosts() {
        // Without the server setting the literal gateway hosts stay: app. for production, ext. otherwise.
        startGateway(server = null, environment = TorvenorEnvironment.SANDBOX)
        // With SANDBOX and no server setting, the URL starts with the ext. host.
        assertTrue(shadowOf(webView()).lastLoadedUrl.startsWith("https://ext.torvenor.in/gateway/login/DKYC1001/"))

        // Back on the page asks first; cancelling reports the user cancel code.
        gateway.get().onBackPressedDispatcher.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button of the back-press dialog confirms the cancel, which reports code
        // -1000.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        returnToHost()
        assertEquals("User cancelled the process", listener.failure!!.message)
        assertEquals(-1000, listener.failure!!.responseCode)

        // An e-sign failure keeps a numeric code from the page and falls back to 1002 for "undefined".
        for ((pageCode, expected) in listOf("1005" to 1005, "undefined" to 1002)) {
            // Each round tears down the previous gateway first, because tearDown only destroys the
            // one stored last. failure is reset so the assert reads the new answer.
            gateway.pause().stop().destroy()
            listener.failure = null
            startGateway()
            // The page's code is the fourth argument. "1005" parses to errorCode 1005, while
            // "undefined" is not a number and gives 1002.
            sdkListener().sendFailureEvent("TXN9", "DKYC1001", "Signing failed", pageCode)
            idle(1000)
            returnToHost()
            assertEquals(expected, listener.failure!!.errorCode)
            assertEquals("Signing failed", listener.failure!!.message)
        }
    }

    @Test
    fun pageFileChooserGetsTheNativeCameraPhoto() {
        // Cleared before startGateway so the FileProvider roots are resolved again against this
        // test's cache dir.
        forgetFileProviderRoots()
        startGateway()
        // Announces a native selfie capture. The file chooser call below then opens
        // NativeCameraActivity rather than a picker.
        assertTrue(sdkListener().startKycCamera("""{"type":"SELFIE","title":"Take a selfie"}""", "KYC_NATIVE"))
        var chosen: Array<Uri>? = null
        val fragment = gateway.get().supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_container_gateway) as WebviewFragment
        // The fragment's view model holds the page's WebChromeClient. Calling onShowFileChooser on
        // it directly acts as the page's file input.
        fragment.viewModel.webChromeClient.get()!!.onShowFileChooser(
            webView(), ValueCallback { chosen = it }, FileChooser(arrayOf("image/*"), true)
        )
        val cameraIntent = shadowOf(gateway.get()).nextStartedActivityForResult.intent
        assertEquals(NativeCameraActivity::class.java.name, cameraIntent.component?.className)

        val camera = Robolectric.buildActivity(NativeCameraActivity::class.java, cameraIntent).setup()
        val cameraShadow = shadowOf(camera.get())
        val permissions = cameraShadow.nextStartedActivityForResult.intent
        // The camera first asks the permissions screen for CAMERA alone. Granting it with
        // RESULT_OK leads on to the capture intent.
        assertEquals(listOf("android.permission.CAMERA"), permissions.getStringArrayExtra("permissions")!!.toList())
        cameraShadow.receiveResult(permissions, Activity.RESULT_OK, Intent())
        // The system camera app writes the photo where the capture intent asks.
        val capture = cameraShadow.nextStartedActivityForResult.intent
        @Suppress("DEPRECATION")
        val output = capture.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        // The photo is written under the output Uri's last path segment in the camera's cacheDir,
        // so the Uri must name a file directly inside that folder.
        writeJpeg(File(camera.get().cacheDir, output.lastPathSegment!!), 2000, 1500)
        cameraShadow.receiveResult(capture, Activity.RESULT_OK, Intent())
        camera.get().findViewById<android.view.View>(CameraR.id.use_this_image).performClick()

        assertTrue(camera.get().isFinishing)
        // The camera's result is handed to the gateway with its own request intent, so it reaches
        // the pending chooser callback.
        shadowOf(gateway.get()).receiveResult(cameraIntent, cameraShadow.resultCode, cameraShadow.resultIntent)
        val photo = chosen!!.single().toFile()
        val bounds = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
        android.graphics.BitmapFactory.decodeFile(photo.path, bounds)
        // The 2000 x 1500 photo comes back scaled with its ratio kept: the long side becomes 1280,
        // and 1500 * 1280 / 2000 gives 960.
        assertEquals(1280 to 960, bounds.outWidth to bounds.outHeight)
        camera.pause().stop().destroy()
    }

    /**
     * These are the minimal chooser parameters: open mode, the given accept types and the capture
     * flag. createIntent picks content of the first type only.
     */
    private class FileChooser(private val types: Array<String>, private val capture: Boolean) : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = types
        override fun isCaptureEnabled() = capture
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType(types.first())
    }

    companion object {
        /** FileProvider keeps each authority's roots in a static map, but every test gets a new cache dir. */
        fun forgetFileProviderRoots() =
            (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

        fun writeJpeg(file: File, width: Int, height: Int) {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
    }
}
