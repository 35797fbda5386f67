package com.torvenor.kyc_native_camera.provider

import androidx.core.content.FileProvider

/**
 * The "<package>.fileprovider" authority the native camera hands capture files through; its own class so
 * it stands beside the app's other FileProvider.
 */
class NativeCameraFileProvider : FileProvider()
