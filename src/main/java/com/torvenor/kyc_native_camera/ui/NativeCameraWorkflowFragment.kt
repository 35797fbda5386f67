/*
 * Runs one media capture for a KYC step inside a host activity and ends that activity with either
 * a file Uri or an error bundle. onCreate starts the flow through startCameraEvent, which picks
 * image or video mode from the view model's acceptType. It then goes either through
 * PermissionsActivity to the system camera or through a storage picker. Each outside step comes
 * back through a registered ActivityResult launcher that stores the chosen Uri in the
 * activity-scoped view model. Images pass through preview, optional cropping and compression
 * before finishActivityWithData, videos go to TorvenorVideoPreviewFragment, and failure paths call
 * close, which sets the result and finishes the activity.
 */
package com.torvenor.kyc_native_camera.ui

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.torvenor.torvenor_permissions.PermissionsActivity
import com.torvenor.digioimageprocess.compressor.TorvenorCompressor
import com.torvenor.digioimageprocess.cropper.CropImage
import com.torvenor.digioimageprocess.cropper.CropImageView
import com.torvenor.kyc_native_camera.R
import com.torvenor.kyc_native_camera.viewmodel.NativeCameraWorkflowViewModel

import `in`.torvenor.sdk.gateway.enums.TorvenorErrorCode
import `in`.torvenor.sdk.gateway.enums.ModuleType

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Only mediaPath, isImage and isFrontCamera survive recreation, through the saved-instance bundle;
 * the chosen Uri lives in the view model instead.
 */
class NativeCameraWorkflowFragment: Fragment() {

    private var cancelMessage: Int? = null
    private lateinit var nativeCameraWorkflowViewModel: NativeCameraWorkflowViewModel
    private var rootView: View? = null
    private var imageTaken: ImageView? = null
    /**
     * Cache-dir file the camera writes into; openCamera sets it, and onCreate and
     * handleMediaCaptureResult decode the bitmap from it.
     */
    private var mediaPath: File? = null
    private var retakeButton: Button? = null
    private var useImageButton: Button? = null
    /**
     * startCameraEvent only ORs this with true, so once an image type is seen there the fragment
     * stays in image mode.
     */
    private var isImage = false
    /**
     * True on the capture-enabled path and false when the user picks camera from the storage
     * dialog; the Use button compresses directly when true and crops first when false.
     */
    private var isFrontCamera = true
    private var isSelfie = false
    private var imageBitmap: Bitmap? = null
    private var ratioX = 1f
    private var ratioY = 1f
    private var fixRatio = false
    private var outputDirectory: File? = null
    private var isCropping = false
    private var storageSelectionDialog: AlertDialog? = null
    /**
     * Set in onStop when the storage dialog was open, so onStart can show it again.
     */
    private var reshowStorageDialog = false


    /**
     * Receives the cropper's output; on RESULT_OK the cropped Uri replaces the view model's Uri
     * and compression then finishes the activity, while any other code leaves the fragment as it
     * is.
     */
    private var cropActivityResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val activityResult = CropImage.getActivityResult(result.data)
            if (result.resultCode == RESULT_OK) {
                nativeCameraWorkflowViewModel.mediaFileUri = activityResult.uri
                compressImage()
            }
        }

    /**
     * A result with no data Uri, including a cancelled picker, closes the activity; otherwise only
     * the first parsed Uri is used, going to cropping for images and to the preview fragment for
     * videos.
     */
    private val fileChooserActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.data?.data != null) {
                activityResult.data?.let {
                    val uris = WebChromeClient.FileChooserParams.parseResult(activityResult.resultCode, activityResult.data)
                    uris?.get(0)?.let { fileUri ->
                        nativeCameraWorkflowViewModel.mediaFileUri = fileUri
                        if (isImage) cropImage() else requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.nav_host_fragment_container, TorvenorVideoPreviewFragment())
                            .commit()
                    }
                }
            } else {
                close(
                    1002,
                    "Failed to get file from storage",
                    1002,
                    "",
                    ""
                )
            }
        }

    /**
     * The camera writes into the file passed as EXTRA_OUTPUT, so on success the image is read back
     * from mediaPath, not from the result intent.
     */
    private val takePicture =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                handleMediaCaptureResult()
            } else {
                Toast.makeText(requireContext(), "Media capture failed", Toast.LENGTH_SHORT).show()
                close(
                    1002,
                    "Media capture failed",
                    1002,
                    ""
                )
            }
        }

    private val takeVideo =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A RESULT_OK with no Uri is treated as a failure, the same as a cancelled
                // capture.
                if (result.data?.data != null) {
                    nativeCameraWorkflowViewModel.mediaFileUri = result.data?.data
                    nativeCameraWorkflowViewModel.mediaFileUri?.let {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.nav_host_fragment_container, TorvenorVideoPreviewFragment())
                            .commit()

                    }
                } else {
                    Toast.makeText(requireContext(), "Failed to capture video", Toast.LENGTH_SHORT).show()
                    close(
                        1002,
                        "Media capture failed",
                        1002,
                        ""
                    )
                }
            } else {
                Toast.makeText(requireContext(), "Media capture failed", Toast.LENGTH_SHORT).show()
                close(
                    1002,
                    "Media capture failed",
                    1002,
                    ""
                )
            }
        }

    /**
     * On any code other than RESULT_OK, the permissions extra from PermissionsActivity, if
     * present, is passed through close into the error bundle.
     */
    private val cameraPermissionsActivityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                openCameraFragments()
            } else {
                close(
                    TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.errorCode,
                    TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.message,
                    TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.errorCode,
                    "",
                    result?.data?.getStringExtra("permissions")
                )
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cancelMessage = R.string.kyc_cancel_message
        // Scoped to the activity, so mediaFileUri and the state objects outlive this fragment's
        // replacement by TorvenorVideoPreviewFragment.
        nativeCameraWorkflowViewModel = ViewModelProvider(requireActivity()).get(NativeCameraWorkflowViewModel::class.java)
        // Runs from onCreate so the capture or picker flow starts once per fragment instance, not
        // on every resume; a fragment restored with a photo path keeps that capture instead.
        mediaPath = savedInstanceState?.getString("mediaPath")?.let { File(it) }
        // The preview bitmap is rebuilt from the saved path; decodeFile yields null when the file
        // holds no decodable image, and the Use button then does nothing.
        imageBitmap = mediaPath?.let { BitmapFactory.decodeFile(it.absolutePath) }
        isImage = savedInstanceState?.getBoolean("isImage") ?: isImage
        isFrontCamera = savedInstanceState?.getBoolean("isFrontCamera") ?: isFrontCamera
        // A restored mediaPath means a capture was already started, so the flow is not restarted.
        if (mediaPath == null) startCameraEvent()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mediaPath?.let { outState.putString("mediaPath", it.absolutePath) }
        outState.putBoolean("isImage", isImage)
        outState.putBoolean("isFrontCamera", isFrontCamera)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.torvenor_camera_workflow, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Tied to viewLifecycleOwner so the callback goes away with the view; a back press closes
        // the activity instead of popping the fragment.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                close(1010, "User cancelled by back press", 1002, "")
            }
        })
        rootView = view?.findViewById(R.id.native_camera_root)
        // The preview layout stays hidden until a media Uri exists; handleMediaCaptureResult makes
        // it visible after a photo.
        if(nativeCameraWorkflowViewModel.mediaFileUri == null)
        rootView?.visibility = View.GONE

        retakeButton = view?.findViewById(R.id.retake_image)
        retakeButton?.text = if(isImage) "Retake Image" else "Retake Video"
        useImageButton = view?.findViewById(R.id.use_this_image)
        useImageButton?.text = if(isImage) "Use this Image" else "Use this Video"
        imageTaken = view?.findViewById(R.id.captured_image_preview)
        imageBitmap?.let { imageTaken?.setImageBitmap(it) }

        // Runs the whole selection or capture flow again, including the permission step.
        retakeButton?.setOnClickListener {
            nativeCameraWorkflowViewModel.mediaFileUri = null
            startCameraEvent()
        }

        useImageButton?.setOnClickListener {
            if (imageBitmap != null) {
                if (isFrontCamera) compressImage() else cropImage()
            }
        }
    }


    private fun startCameraEvent() {
        nativeCameraWorkflowViewModel.acceptType?.forEach {
            isImage = isImage.or(it.contains("image"))
        }

        // With capture enabled the storage choice is skipped; otherwise images get a choice dialog
        // and videos go straight to the picker.
        if (nativeCameraWorkflowViewModel.captureEnabled) {
            isFrontCamera = true
            checkRequiredPermission(isImage)
        } else {
            if (isImage) {
                storageSelectionDialog = AlertDialog.Builder(requireContext())
                    .setMessage(R.string.storage_selection)
                    .setPositiveButton(R.string.file_storage) { _, _ ->
                        launchFilePicker()
                        storageSelectionDialog?.dismiss()
                    }
                    .setNegativeButton(R.string.camera_capture) { _, _ ->
                        isFrontCamera = false
                        checkRequiredPermission(isImage)
                        storageSelectionDialog?.dismiss()
                    }
                    .show()
                // Cancelling the dialog closes the activity, while either button continues the
                // flow.
                storageSelectionDialog?.setOnCancelListener {
                    close(
                        -1000,
                        "File selection cancelled",
                        -1000,
                        ""
                    )
                }
            } else
                launchFilePicker()
        }
    }

    private fun launchFilePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // The MIME filter follows isImage, and the same flag later routes the picked Uri to
        // cropping or to video preview.
        if (isImage) intent.type = "image/*" else intent.type = "video/*"
        fileChooserActivity.launch(intent)
    }

    private fun handleMediaCaptureResult() {
        imageBitmap = BitmapFactory.decodeFile(mediaPath?.absolutePath)
        imageTaken?.scaleType = ImageView.ScaleType.FIT_XY
        imageTaken?.setImageBitmap(imageBitmap)
        nativeCameraWorkflowViewModel.mediaFileUri = mediaPath?.let { Uri.fromFile(it) }
        rootView?.visibility = View.VISIBLE
    }


    private fun checkRequiredPermission(image: Boolean) {

            // CAMERA is always requested; RECORD_AUDIO is added only when image is false, that is
            // for video capture.
            val permissionStartIntent = arrayListOf<String>().apply {
                add(Manifest.permission.CAMERA)
                if (!image)
                   add((Manifest.permission.RECORD_AUDIO))

            }.toTypedArray()

            Intent(requireActivity(), PermissionsActivity::class.java).apply {
                putExtra("permissions", permissionStartIntent)
            }.also {
                cameraPermissionsActivityLauncher.launch(it)
            }
        }


    private fun openCameraFragments() {
        if (isImage) openCamera() else takeVideo()
    }

    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            // A fresh file per attempt, so a retake gets a new path, which onSaveInstanceState
            // then keeps.
            mediaPath = createNewImageFile(requireContext())
            // getUriForFile throws when no FileProvider with the packageName.fileprovider
            // authority is set up, and the catch below then closes the activity.
            val photoURI = FileProvider.getUriForFile(
                requireContext(), "${requireActivity().packageName}.fileprovider", mediaPath!!
            )
            takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", if(isFrontCamera) 1 else 0)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            takePicture.launch(takePictureIntent)
        } catch (error: Exception) {
            close(1002, error.message.toString(), 1002, "")
        }
    }

    private fun takeVideo() {
        val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        // The size limit is in bytes, 10485760 being 10 × 1024 × 1024; the duration limit in
        // seconds comes from cameraStateObject.videoLength, or 10 when that is absent.
        takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 10485760)
        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,
            nativeCameraWorkflowViewModel.cameraStateObject?.videoLength ?: 10
        )
        try {
            takeVideo.launch(takeVideoIntent)
        } catch(error: Exception) {
            close(1002, error.message.toString(), 1002, "")
        }
    }

    private fun cropImage() {
        // Non-selfie crops are locked to 4:2.5, which equals 8:5; otherwise the fields' current
        // ratio and fixRatio are used.
        if (!isSelfie) {
            ratioX = 4.0f
            ratioY = 2.5f
            fixRatio = true
        }
        isCropping = true
        CropImage.activity(nativeCameraWorkflowViewModel.mediaFileUri)
            .setAspectRatio(ratioX, ratioY)
            .setFixAspectRatio(fixRatio)
            .setGuidelines(CropImageView.Guidelines.ON)
            .start(cropActivityResult, requireActivity(), this)
    }

    private fun compressImage() {
        try{
            val compressor = TorvenorCompressor(requireContext())
            // toFile accepts only a file-scheme Uri and throws otherwise; any exception here is
            // only logged.
            outputDirectory = compressor.compressToFile(nativeCameraWorkflowViewModel.mediaFileUri?.toFile())
        } catch (exception: Exception) {
            Log.e("Image_error", "compression not done")
        }

        // If compression failed, outputDirectory keeps its earlier value, null on a first attempt,
        // so the uncompressed Uri is returned.
        outputDirectory?.let { directory ->
            nativeCameraWorkflowViewModel.mediaFileUri = directory.toUri()
        }
        finishActivityWithData()
    }

    private fun finishActivityWithData() {
        // With no Uri there is no result, and the activity is left running.
        val result = nativeCameraWorkflowViewModel.mediaFileUri?.let { uri ->
            Intent().putExtra("mediaFileUri", uri)
                .putExtra("module", ModuleType.KYC_NATIVE.toString())
        }
        result?.let {
            requireActivity().setResult(RESULT_OK, result)
            requireActivity().finish()
        }
    }

    override fun onStart() {
        super.onStart()
        if (reshowStorageDialog) storageSelectionDialog?.show()
        reshowStorageDialog = false
    }

    override fun onStop() {
        // isShowing is read before dismiss, so the flag records whether the dialog was open when
        // the fragment stopped.
        reshowStorageDialog = storageSelectionDialog?.isShowing == true
        storageSelectionDialog?.dismiss()
        super.onStop()
    }

    /**
     * responseCode becomes the activity result code, while errorCode, message, the view model's
     * current state and the optional permissions string travel in the bundle extra; document_id
     * and failingUrl are empty in every call here.
     */
    private fun close(responseCode: Int, message: String, errorCode: Int, failingUrl: String, permissions: String? = null) {
        Intent().apply {
            putExtra("module", ModuleType.KYC_NATIVE.toString())
            putExtra(
                "bundle", bundleOf(
                    "document_id" to "",
                    "message" to message,
                    "last_state" to nativeCameraWorkflowViewModel.currentStateObject,
                    "screen_name" to nativeCameraWorkflowViewModel.currentStateObject?.screen,
                    "step" to nativeCameraWorkflowViewModel.currentStateObject?.step,
                    "response_code" to responseCode,
                    "permissions" to permissions,
                    "error_code" to errorCode,
                    "failing_url" to failingUrl
                )
            )
        }.also {
            requireActivity().setResult(responseCode, it)
            requireActivity().finish()
        }
    }
    @Throws(IOException::class)
    fun createNewImageFile(context: Context): File {
        // The pattern gives eight date digits, an underscore and six time digits; createTempFile
        // adds its own random part between prefix and suffix, so two files made within one second
        // still differ.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File? = context.cacheDir
        return File.createTempFile(
            "JPEG_${timeStamp}_", // prefix
            ".jpg", // suffix
            storageDir // directory
        ).apply {
            absolutePath
        }
    }

}
