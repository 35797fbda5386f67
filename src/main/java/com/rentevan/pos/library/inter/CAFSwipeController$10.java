/*
 * Background task that asks the Bluetooth manager to show a QR code for content for keepShowTime.
 * The reply is stored in the controller's shared mResMap, and the outcome is reported through the
 * handler.
 */
package com.rentevan.pos.library.inter;

import com.rentevan.pos.library.util.HexUtils;

class CAFSwipeController$10 implements Runnable {
    final CAFSwipeController this$0;
    final int val$keepShowTime;
    final String val$content;

    CAFSwipeController$10(CAFSwipeController paramAlipayController, int paramInt,
                                     String paramString) {
        this.this$0 = paramAlipayController;
        this.val$keepShowTime = paramInt;
        this.val$content = paramString;
    }
    @Override
    public void run() {
        // isTransfering stays true only while the blocking generateQRCode call runs.
        this.this$0.isTransfering = true;
        this.this$0.mResMap = this.this$0.mBlueManager.generateQRCode(this.val$keepShowTime, this.val$content);
        HexUtils.debug("CAFSwipeController", "generateQRCode()=>mResMap" + this.this$0.mResMap.toString());
        this.this$0.isTransfering = false;
        // A reply without a 0000 key is reported as error 3002. Otherwise message 1074 hands
        // mResMap to responseController on the handler.
        if (this.this$0.mResMap.get("0000") == null) {
            this.this$0.mHandler.post(new CAFSwipeController$10$1(this));
        } else {
            this.this$0.mHandler.sendEmptyMessage(1074);
        }
    }
}
