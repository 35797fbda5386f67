/*
 * Passes controller.currentProgress to the listener's onUpdataFirmwareProcess when a listener is
 * set, and does nothing otherwise.
 */
package com.rentevan.pos.library.inter;

class CAFSwipeController$9
        implements Runnable {

    CAFSwipeController$9(CAFSwipeController controller) {
        this.controller = controller;
    }

    public void run() {
        if (controller.mSwipeControllerListener != null) {
            controller.mSwipeControllerListener.onUpdataFirmwareProcess(controller.currentProgress);
        }
    }

    final CAFSwipeController controller;
}
