/*
 * Dialog button handler that sets the shared selectedWallet back to 1 and dismisses the dialog.
 */
package com.norvalia

import android.content.DialogInterface

class WalletDefaultListener: DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        BaseActivity.Constvalue.selectedWallet = 1
        dialog.dismiss()
    }
}
