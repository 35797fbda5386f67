/*
 * Stores the tapped item index plus one in selectedWallet, so item 0 gives 1.
 */
package com.norvalia

import android.content.DialogInterface

class WalletItemListener: DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, item: Int) {
        BaseActivity.Constvalue.selectedWallet = item+1
    }
}
