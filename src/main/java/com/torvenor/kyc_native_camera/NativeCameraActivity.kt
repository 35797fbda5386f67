/*
 * Hosts the native camera workflow. On each creation it reads launch extras: a camera JSON string,
 * an array of accepted types, a capture flag and a serializable theme. It stores them on an
 * activity-scoped view model, then adds the workflow fragment on the first launch. Because the
 * view model outlives configuration changes, each onCreate overwrites its values from the same
 * intent before any fragment is attached.
 */
package com.torvenor.kyc_native_camera

import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.torvenor.kyc_native_camera.model.TorvenorNativeCameraState
import com.torvenor.kyc_native_camera.ui.NativeCameraWorkflowFragment
import com.torvenor.kyc_native_camera.viewmodel.NativeCameraWorkflowViewModel
import `in`.torvenor.sdk.gateway.model.TorvenorTheme

class NativeCameraActivity : AppCompatActivity() {

    private lateinit var nativeCameraWorkflowViewModel: NativeCameraWorkflowViewModel

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_native_camera)
        // Pads the content root by the system bar insets so the edge-to-edge layout is not drawn
        // under the status and navigation bars. The insets are returned unchanged, so child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content))  { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // ViewModelProvider(this) scopes the view model to this activity, so the fragment hosted
        // below can share the same instance.
        nativeCameraWorkflowViewModel = ViewModelProvider(this)[NativeCameraWorkflowViewModel::class.java]
        try {
            val cameraObject = intent?.extras?.getString("cameraObject")
            val acceptedType = intent?.extras?.getStringArray("acceptType")
            // Capture is enabled only when there are no extras at all; a missing key reads as false
            val captureEnabled = intent?.extras?.getBoolean("captureEnabled") ?: true

            // API 33 added the typed getSerializableExtra. Older versions use the untyped call
            // with a safe cast, so a value of another type becomes null rather than throwing.
            val theme =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("configTheme", TorvenorTheme::class.java)
            } else {
                intent.getSerializableExtra("configTheme") as? TorvenorTheme
            }
            nativeCameraWorkflowViewModel.theme = theme
            // A missing cameraObject extra leaves the state null. Otherwise the JSON text is
            // parsed into a TorvenorNativeCameraState.
            nativeCameraWorkflowViewModel.cameraStateObject = cameraObject?.let { TorvenorNativeCameraState(it) }

            nativeCameraWorkflowViewModel.acceptType = acceptedType

            nativeCameraWorkflowViewModel.captureEnabled = captureEnabled

            // Runs on the first onCreate only, and only after all values are set on the view
            // model; on recreation the restored fragment is kept.
            if (savedInstanceState == null) {
                // Using replace rather than add swaps out any fragment already in the container.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.nav_host_fragment_container, NativeCameraWorkflowFragment())
                    .commit()
            }
        }
        catch (e:Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
