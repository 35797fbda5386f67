// Stand-in for com.canhub.cropper.CropImageOptions (Android Image Cropper, not served by any registry here):
// the crop screen's settings; only the guidelines setting is used.
package com.canhub.cropper

import java.io.Serializable

class CropImageOptions : Serializable {
    var guidelines: CropImageView.Guidelines = CropImageView.Guidelines.ON_TOUCH
}
