/*
 * Runnable that, once posted to the controller's handler, tells the swipe listener a QR code was
 * generated.
 */
package com.rentevan.pos.library.inter;

class CAFSwipeController$1$1 implements Runnable {
    final CAFSwipeController$1 this$1;

    CAFSwipeController$1$1(CAFSwipeController$1 paramFirmwareUpdataListener) {
        this.this$1 = paramFirmwareUpdataListener;
    }
    @Override
    public void run() {
        this.this$1.this$0.mSwipeControllerListener.onGenerateQRCodeSuccess();
    }
}
