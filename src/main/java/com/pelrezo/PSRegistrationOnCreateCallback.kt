/*
 * Handles the server reply to a registration request by reading STCODE and STMSG from the JSON.
 * Code 0 shows a success alert whose OK button closes the PSRegistration screen with RESULT_OK.
 * Any other code shows STMSG as an error and leaves the screen open.
 */
package com.pelrezo

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

class PSRegistrationOnCreateCallback(private val registration: PSRegistration) : Websercall {
    override fun websercallback(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            val stmsg = jsonObject.getString("STMSG")

            if (stcode == 0) {
                val builder = AlertDialog.Builder(registration)
                builder.setTitle(CommonGeSe.GeSe.app_name)
                builder.setMessage(stmsg)
                builder.setIcon(R.drawable.succes)
                // The screen finishes only after the user taps OK, so the message can be read
                // before the screen closes.
                builder.setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                    registration.setResult(Activity.RESULT_OK)
                    registration.finish()
                }
                builder.show()
            } else {
                registration.toastValidationMessage(registration, stmsg, R.drawable.error)
            }

        } catch (ex: Exception) {
            // A missing or mistyped STCODE or STMSG key lands here and is only logged, so the user
            // sees nothing.
            ex.printStackTrace()
        }
    }
}
