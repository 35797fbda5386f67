/*
 * Plays back a recorded video so the user can check it before it is returned to the calling
 * activity. The media URI and OTP details come from a NativeCameraWorkflowViewModel scoped to the
 * activity. Once the VideoView reports it is prepared, a main-looper Handler updates the seek bar
 * and the elapsed-time label once a second. Retake swaps in NativeCameraWorkflowFragment, and
 * submit sets the activity result and finishes. Both buttons, like onDestroyView, first cancel the
 * pending refresh posts.
 */
package com.torvenor.kyc_native_camera.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.torvenor.kyc_native_camera.R
import com.torvenor.kyc_native_camera.util.TorvenorVideoUtils
import com.torvenor.kyc_native_camera.viewmodel.NativeCameraWorkflowViewModel
import `in`.torvenor.sdk.gateway.enums.ModuleType

class TorvenorVideoPreviewFragment : Fragment() {

    private lateinit var mActivity: AppCompatActivity
    private lateinit var imagePreview: ImageView
    /**
     * Assigned only when the view model holds a URI, and initPlayer reads it, so that URI must be
     * set before this fragment's view is created.
     */
    private lateinit var filePath: Uri
    private var otp: String? = null
    private var otpType: String? = null
    private lateinit var imagePlay: ImageView
    private lateinit var videoView: VideoView
    private lateinit var playerSeekbar: SeekBar
    private lateinit var txtCurrentTime: TextView
    private lateinit var txtTotalTime: TextView
    private lateinit var layoutProgress: LinearLayout
    private lateinit var retakeVideo: TextView
    private lateinit var submitVideo: TextView
    private lateinit var txtPrevOtpTorvenor: TextView
    private lateinit var torvenorLnrPrevOtp: LinearLayout
    private lateinit var nativeCameraWorkflowViewModel: NativeCameraWorkflowViewModel

    /**
     * Playback position in milliseconds, as read from VideoView.currentPosition or from the seek
     * bar.
     */
    var currentPos = 0.0
    private var totalDuration =0.0
    lateinit var handler: Handler
    private lateinit var runnable: Runnable

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mActivity = activity as AppCompatActivity
        // Scoping the provider to the activity returns the same instance that any other fragment
        // scoped to this activity gets.
        nativeCameraWorkflowViewModel = ViewModelProvider(requireActivity()).get(NativeCameraWorkflowViewModel::class.java)
        val view = inflater.inflate(R.layout.torvenor_preview_video, container, false)
        // Must run before initView, because initView reads otp and otpType, and initPlayer reads
        // filePath.
        bundleData()
        initView(view)
        return view
    }

    private fun bundleData(){
        nativeCameraWorkflowViewModel.mediaFileUri?.let { filePath = it }
        this.otp = nativeCameraWorkflowViewModel.cameraStateObject?.otp
        otpType = nativeCameraWorkflowViewModel.cameraStateObject?.type
    }

    private fun finishActivityWithData() {
        // When no URI is held, nothing happens: no result is set and the activity stays open.
        nativeCameraWorkflowViewModel.mediaFileUri?.let {mediaPath ->

                val returnIntent = Intent()
                returnIntent.putExtra(
                        "mediaFileUri",
                        mediaPath
                )
                returnIntent.putExtra("module", ModuleType.KYC_NATIVE.toString())
                requireActivity().setResult(Activity.RESULT_OK, returnIntent)
                requireActivity().finish()

        }
    }

    private fun initPlayer() {
        videoView.setVideoURI(filePath)

        videoView.setOnCompletionListener {
            imagePlay.setImageResource(R.drawable.ic_play_arrow)
        }

        // The duration is only valid once the player is prepared, so the progress setup waits for
        // this callback.
        videoView.setOnPreparedListener{
            setVideoProgress()
        }
    }

    private fun initView(view: View){
        imagePreview = view.findViewById(R.id.imagePreview)
        imagePlay = view.findViewById(R.id.imagePlay)
        retakeVideo = view.findViewById(R.id.retake_video)
        submitVideo = view.findViewById(R.id.submit_video)
        videoView = view.findViewById(R.id.video_view)
        playerSeekbar = view.findViewById(R.id.player_seekbar)
        txtCurrentTime = view.findViewById(R.id.txt_current_time)
        txtTotalTime = view.findViewById(R.id.txt_total_time)
        layoutProgress = view.findViewById(R.id.layout_progress)
        txtPrevOtpTorvenor = view.findViewById(R.id.txt_prev_otp_torvenor)
        torvenorLnrPrevOtp = view.findViewById(R.id.torvenor_lnr_prev_otp)
        torvenorLnrPrevOtp.visibility = View.GONE

        imagePreview.visibility = View.VISIBLE

        // The OTP row shows only for a non-empty code whose type is not "otp_none". For example,
        // otp "4821" with type null shows "OTP 4821".
        if (this.otp != null && this.otp!!.isNotEmpty() && otpType != "otp_none") {
            torvenorLnrPrevOtp.visibility = View.VISIBLE
            txtPrevOtpTorvenor.text = "OTP $otp"

        }

        initPlayer()
        retakeVideo.setOnClickListener {
            // The refresh loop is cancelled before the fragment is replaced, so no queued post is
            // left pointing at this fragment's views.
            stopProgress()
            requireActivity().supportFragmentManager.beginTransaction().replace(
                    R.id.nav_host_fragment_container,
                    NativeCameraWorkflowFragment()
            )
                    .commit()
        }
        imagePlay.setOnClickListener { startPlayer() }

        submitVideo.setOnClickListener {
           stopProgress()
            finishActivityWithData()

        }
    }

    /**
     * The seek bar max is the duration in milliseconds, so progress shares its units. For a 12,500
     * ms clip the max is 12500, and after 3 s of playback the progress reads about 3000.
     */
    private fun setVideoProgress() {
         currentPos = videoView.currentPosition.toDouble()
         totalDuration = videoView.duration.toDouble()

        txtTotalTime.text = TorvenorVideoUtils.timeConversion(totalDuration.toLong())
        txtCurrentTime.text = TorvenorVideoUtils.timeConversion(currentPos.toLong())
        playerSeekbar.max = totalDuration.toInt()

        // A new Handler is created on every prepare, and stopProgress clears only the one held
        // here.
        handler = Handler(Looper.getMainLooper())
        // Changing the value of
        // seekbar according to time
        runnable = object: Runnable {
            override fun run() {
                try {
                    currentPos = videoView.currentPosition.toDouble()
                    playerSeekbar.progress = currentPos.toInt()
                    txtCurrentTime.text = TorvenorVideoUtils.timeConversion(currentPos.toLong())
                    // The runnable reposts itself, so it keeps ticking every second, even while
                    // paused, until removeCallbacksAndMessages clears it.
                    handler.postDelayed(this, 1000)
                }catch (e: IllegalStateException){
                    e.printStackTrace()
                }
            }
        }
        handler.postDelayed(runnable, 1000)

        playerSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }
            // A seek happens only when the drag is released, because onProgressChanged ignores
            // intermediate values.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                currentPos = seekBar.progress.toDouble()
                videoView.seekTo(currentPos.toInt())
            }
        })
    }

    private fun startPlayer() {
        // The one button toggles playback, and its icon shows the action the next tap will take.
        if (videoView.isPlaying) {
            videoView.pause()
            imagePlay.setImageResource(R.drawable.ic_play_arrow)
        } else {
            videoView.start()
            imagePlay.setImageResource(R.drawable.ic_pause)
        }
    }

    private fun stopProgress() {
        // The handler only exists once the video has been prepared
        if (::handler.isInitialized) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null)
        }
    }

    override fun onDestroyView() {
        // Cancelled before super, so no tick runs against views that are being torn down.
        stopProgress()
        super.onDestroyView()
    }

}
