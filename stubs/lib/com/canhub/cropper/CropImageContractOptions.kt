// Stand-in for com.canhub.cropper.CropImageContractOptions (Android Image Cropper, not served by any registry
// here): the picture to crop and the crop screen's settings, handed to CropImageContract.
package com.canhub.cropper

import android.net.Uri

data class CropImageContractOptions(val uri: Uri?, val cropImageOptions: CropImageOptions)
