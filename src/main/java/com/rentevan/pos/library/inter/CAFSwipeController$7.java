/*
 * Background task that reads the card balance with the given timeout and posts 1068 so the handler
 * passes mResMap to dealMoneyForListener.
 */
package com.rentevan.pos.library.inter;

import com.rentevan.pos.library.util.HexUtils;

class CAFSwipeController$7 implements Runnable {
    final CAFSwipeController this$0;
    final int val$timeout;

    CAFSwipeController$7(CAFSwipeController paramAlipayController, int paramInt) {
        this.this$0 = paramAlipayController;
        this.val$timeout = paramInt;
    }

    @Override
    public void run() {
        if (this.this$0.mBlueManager != null) {
            this.this$0.mResMap = this.this$0.mBlueManager.getBalance(this.val$timeout);
            this.this$0.mHandler.sendEmptyMessage(1068);
        } else {
            // Without a manager only an error is logged, and no message is posted.
            HexUtils.error("CAFSwipeController", "startCSwiper... mBlueManager is null");
        }
    }
}
