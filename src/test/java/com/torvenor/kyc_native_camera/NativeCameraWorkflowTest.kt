/*
 * Runs NativeCameraActivity with Robolectric, started with a cameraObject JSON, an acceptType
 * array and captureEnabled. Each step is played by taking the next intent it starts for result and
 * answering it with receiveResult. Where the camera is used, a permission request is answered
 * before the capture intent appears. A photo is read from the file named by EXTRA_OUTPUT, which
 * the test writes into the activity's cache dir before answering. Outcomes are read from the
 * result code and the "mediaFileUri", "module" and "bundle" extras, and native graphics mode lets
 * BitmapFactory report the real size of the output.
 */
package com.torvenor.kyc_native_camera

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toFile
import org.robolectric.RuntimeEnvironment
import com.torvenor.digioimageprocess.cropper.CropImageActivity
import `in`.torvenor.sdk.gateway.TorvenorGatewayFlowTest
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.torvenor.digioimageprocess.R as CropR

/**
 * Branches of the native camera beside the selfie capture (in TorvenorGatewayFlowTest): document picked
 * from storage and cropped, video with its preview, and the failures it reports to the gateway.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NativeCameraWorkflowTest {

    /**
     * Returns the controller after setup(), so a test can still drive lifecycle steps such as stop
     * or recreate; start only takes the activity.
     */
    private fun build(acceptType: String, captureEnabled: Boolean, cameraObject: String = "{}") =
        Robolectric.buildActivity(
            NativeCameraActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), NativeCameraActivity::class.java)
                .putExtra("cameraObject", cameraObject)
                .putExtra("acceptType", arrayOf(acceptType))
                .putExtra("captureEnabled", captureEnabled)
        ).setup()

    private fun start(acceptType: String, captureEnabled: Boolean, cameraObject: String = "{}") =
        build(acceptType, captureEnabled, cameraObject).get()

    /**
     * nextStartedActivityForResult removes the intent it returns, so successive calls walk the
     * permission request, then the capture or pick, then the crop.
     */
    private fun next(activity: Activity) = shadowOf(activity).nextStartedActivityForResult.intent

    @Test
    fun documentPhotoIsCroppedToCardShapeAndCompressed() {
        TorvenorGatewayFlowTest.forgetFileProviderRoots()
        val camera = start("image/*", captureEnabled = false)
        // Storage or camera: the back camera is chosen for a document.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val permissions = next(camera)
        shadowOf(camera).receiveResult(permissions, Activity.RESULT_OK, Intent())
        val capture = next(camera)
        assertEquals(0, capture.getIntExtra("android.intent.extras.CAMERA_FACING", -1))
        @Suppress("DEPRECATION")
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The 2000 by 1000 JPEG is written where the camera app would save it, the cache-dir file
        // named after the output Uri's last segment; the result itself carries an empty Intent.
        TorvenorGatewayFlowTest.writeJpeg(File(camera.cacheDir, output.lastPathSegment!!), 2000, 1000)
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, Intent())
        // Accepting the photo starts CropImageActivity for result; the crop activity's result is
        // then handed back to the camera activity.
        camera.findViewById<View>(R.id.use_this_image).performClick()

        val cropIntent = next(camera)
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, cropIntent).setup().get()
        crop.findViewById<View>(CropR.id.torvenor_btn_crop).performClick()
        shadowOf(camera).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)

        // A document is cut to 4 : 2.5 (1600 x 1000 of the 2000 x 1000 image), then fitted in 1280.
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        @Suppress("DEPRECATION")
        val uri = shadowOf(camera).resultIntent.getParcelableExtra<Uri>("mediaFileUri")!!
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(uri.toFile().path, bounds)
        // Cutting 2000 by 1000 to 4 : 2.5 keeps the full height and 1000 × 4 / 2.5 = 1600 of the
        // width; fitting 1600 into 1280 scales by 0.8, giving 1280 by 800.
        assertEquals(1280 to 800, bounds.outWidth to bounds.outHeight)
        assertEquals("KYC_NATIVE", shadowOf(camera).resultIntent.getStringExtra("module"))
    }

    @Test
    fun recordedVideoIsPreviewedWithItsOtpAndReturned() {
        val camera = start("video/*", captureEnabled = true, """{"type":"otp_text","otp":"4321","video_length":15}""")
        val permissions = next(camera)
        // A video asks for both camera and audio permissions, in this order.
        assertEquals(
            listOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO"),
            permissions.getStringArrayExtra("permissions")!!.toList()
        )
        shadowOf(camera).receiveResult(permissions, Activity.RESULT_OK, Intent())
        val record = next(camera)
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.action)
        // video_length 15 in cameraObject becomes the 15-second duration limit of the capture
        // intent.
        assertEquals(15, record.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0))
        val video = Uri.parse("content://media/external/video/media/7")
        shadowOf(camera).receiveResult(record, Activity.RESULT_OK, Intent().setData(video))
        // The recorded Uri comes back as the result data; the main looper is idled so the preview,
        // with the OTP text from cameraObject, is shown.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("OTP 4321", camera.findViewById<TextView>(R.id.txt_prev_otp_torvenor).text.toString())
        camera.findViewById<View>(R.id.submit_video).performClick()
        // The same content Uri is returned unchanged as mediaFileUri.
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        @Suppress("DEPRECATION")
        assertEquals(video, shadowOf(camera).resultIntent.getParcelableExtra<Uri>("mediaFileUri"))
    }

    @Test
    fun storageQuestionAndPhotoSurviveStopAndRecreation() {
        // Back from the background, the storage-or-camera question is asked again.
        val chooser = build("image/*", captureEnabled = false)
        chooser.pause().stop().restart().resume()
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)

        // Recreated (e.g. rotated) while the camera app takes the selfie: the photo still comes back.
        TorvenorGatewayFlowTest.forgetFileProviderRoots()
        val controller = build("image/*", captureEnabled = true)
        // The first started intent, the permission request, is answered before the capture intent
        // can be read.
        shadowOf(controller.get()).receiveResult(next(controller.get()), Activity.RESULT_OK, Intent())
        val capture = shadowOf(controller.get()).nextStartedActivityForResult
        @Suppress("DEPRECATION")
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // recreate() gives a new activity; the capture result is sent through its
        // activityResultRegistry with the original requestCode, and the photo file is written
        // under the name taken before recreation.
        val camera = controller.recreate().get()
        TorvenorGatewayFlowTest.writeJpeg(File(camera.cacheDir, output.lastPathSegment!!), 1000, 1000)
        camera.activityResultRegistry.dispatchResult(capture.requestCode, Activity.RESULT_OK, Intent())
        camera.findViewById<View>(R.id.use_this_image).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        assertEquals("KYC_NATIVE", shadowOf(camera).resultIntent.getStringExtra("module"))
    }

    @Test
    fun failuresCloseWithTheirCodes() {
        // Camera permission refused: the gateway gets the permissions-required code and message.
        val refused = start("image/*", captureEnabled = true)
        shadowOf(refused).receiveResult(next(refused), Activity.RESULT_CANCELED, Intent())
        // A cancelled permission request closes with result code 1008, which the bundle repeats as
        // error_code.
        assertEquals(1008, shadowOf(refused).resultCode)
        val bundle = shadowOf(refused).resultIntent.getBundleExtra("bundle")!!
        assertEquals("Permissions required to proceed", bundle.getString("message"))
        assertEquals(1008, bundle.getInt("error_code"))

        // Nothing picked from storage.
        val empty = start("video/*", captureEnabled = false)
        // A cancelled pick with null data closes with 1002.
        shadowOf(empty).receiveResult(next(empty), Activity.RESULT_CANCELED, null)
        assertEquals(1002, shadowOf(empty).resultCode)
        assertEquals("Failed to get file from storage", shadowOf(empty).resultIntent.getBundleExtra("bundle")!!.getString("message"))

        // Back press while the camera is open.
        val back = start("image/*", captureEnabled = true)
        back.onBackPressedDispatcher.onBackPressed()
        // A back press ends with 1010 and finishes the activity.
        assertEquals(1010, shadowOf(back).resultCode)
        assertTrue(back.isFinishing)
    }
}
