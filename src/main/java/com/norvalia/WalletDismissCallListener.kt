/*
 * Dialog button handler that dismisses the dialog, then passes the current shared selectedWallet
 * value to the callback.
 */
package com.norvalia

import android.content.DialogInterface

class WalletDismissCallListener(private val callBack: (Int) -> Unit): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
        callBack(BaseActivity.Constvalue.selectedWallet)
    }
}
