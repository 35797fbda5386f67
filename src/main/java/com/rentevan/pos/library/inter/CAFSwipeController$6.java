/*
 * Background task that requests a PIN block from the device. It combines its own timeout, entry
 * configuration, display option and key index with the controller's card type, transaction type
 * and amount. The reply lands in mResMap, and message 1032 sends it to dealPinBlockForListener.
 */
package com.rentevan.pos.library.inter;

import com.rentevan.pos.library.util.HexUtils;

class CAFSwipeController$6 implements Runnable {
    final CAFSwipeController this$0;
    final int val$timeout;
    final int[] val$enterPwdConfiguration;
    final boolean val$displayCardNumberOption;
    final int val$keyIndex;

    CAFSwipeController$6(CAFSwipeController paramAlipayController, int paramInt, int[] paramArrayOfInt, boolean paramBoolean, int paramInt1) {
        this.this$0 = paramAlipayController;
        this.val$timeout = paramInt;
        this.val$enterPwdConfiguration = paramArrayOfInt;
        this.val$displayCardNumberOption = paramBoolean;
        this.val$keyIndex = paramInt1;
    }

    @Override
    public void run() {
        if (this.this$0.mBlueManager != null) {
            this.this$0.isStartCSwipe = true;
            // mCardType is passed by ordinal, so it must be set before this runs, and its enum
            // order fixes the number the device receives.
            this.this$0.mResMap = this.this$0.mBlueManager.getPinBlock(this.val$timeout, this.this$0.mCardType.ordinal(), this.this$0.mTransType, this.this$0.mAmount, this.val$enterPwdConfiguration, this.val$displayCardNumberOption, this.val$keyIndex);
            this.this$0.isStartCSwipe = false;
            this.this$0.mHandler.sendEmptyMessage(1032);
        } else {
            // Without a manager only an error is logged and no callback follows.
            HexUtils.error("CAFSwipeController", "startCSwiper... mBlueManager is null");
        }
    }
}
