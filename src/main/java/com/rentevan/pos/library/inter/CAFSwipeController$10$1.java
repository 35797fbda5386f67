/*
 * Runnable that the QR task posts to the handler to report error code 3002 to the swipe listener.
 */
package com.rentevan.pos.library.inter;

class CAFSwipeController$10$1 implements Runnable {
    final CAFSwipeController$10 this$1;

    CAFSwipeController$10$1(CAFSwipeController$10 paramGenerateQRCode) {
        this.this$1 = paramGenerateQRCode;
    }
    @Override
    public void run() {
        this.this$1.this$0.mSwipeControllerListener.onError(3002);
    }
}
