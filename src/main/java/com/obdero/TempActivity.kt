/*
 * Runs a photo pick-and-crop flow for the shared PickerManager held in GlobalHolder. It attaches
 * itself to the manager, starts the pick, and passes picker, crop and permission results back to
 * the manager. It closes itself on a cancelled result or on a permission code it does not handle.
 */
package com.obdero

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class TempActivity : AppCompatActivity() {
    var pickerManager: PickerManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity is handed to the manager before the pick starts, and the results handled
        // below come back to this activity.
        pickerManager = GlobalHolder.instance.pickerManager
        pickerManager!!.setActivity(this)

        //Pick photo
        pickerManager!!.pickPhotoWithPermission()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result that is not OK, such as a cancelled pick, closes the activity before the
        // request code is checked, so neither branch below runs.
        if (resultCode != RESULT_OK) {
            finish()
            return
        }

        when (requestCode) {
            // photo picked or taken
            200 -> {
                // When the result carries no intent or no data URI, the image is read from the
                // manager's own file instead.
                val uri = data?.data ?: pickerManager!!.getImageFile()
                pickerManager!!.setUri(uri)
                pickerManager!!.startCropActivity()

            }

            // crop finished
            69 -> {
                if (data != null) {
                    pickerManager!!.handleCropResult(data)
                } else {
                    finish()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only request code 201 is passed to the manager; any other permission result closes the
        // activity.
        if (requestCode == 201) {
            pickerManager!!.handlePermissionResult(grantResults)
        } else {
            finish()
        }
    }

}
