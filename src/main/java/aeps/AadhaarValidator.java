package aeps;

import android.content.Context;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.Utils;

/**
 * Checks the Aadhaar number typed on the AEPS screen: 12 digits, not starting with 0 or 1, with a
 * valid Verhoeff check digit. An invalid number is reported in a dialog.
 */
public class AadhaarValidator {
    public static boolean validate(Context context, String aadhaarNumber) {
        if (aadhaarNumber != null && aadhaarNumber.matches("[2-9][0-9]{11}") && Utils.validateVerhoeff(aadhaarNumber)) {
            return true;
        }
        Utils.showErrorDialog(context, AppConstants.alertTitle, context.getString(R.string.STR_UID_INVALID), false);
        return false;
    }
}
