/*
 * Bluetooth state listener that turns scan, connection and QR events into numbered messages on the
 * controller's handler, so listener callbacks run on the handler's thread rather than the
 * caller's. The connection callbacks also keep the controller's isConnected flag current.
 */
package com.rentevan.pos.library.inter;

import com.rentevan.pos.library.util.HexUtils;

class CAFSwipeController$1 implements BlueStateListener {
    final CAFSwipeController this$0;

    CAFSwipeController$1(CAFSwipeController paramAlipayController) {
        this.this$0 = paramAlipayController;
    }
    @Override
    public void scanDeviceState(int paramInt, AFDevice paramAfDevice) {
        HexUtils.debug("CAFSwipeController", "state::" + paramInt);
        // State 1 refreshes the device list before posting 1063, so the handler reads an updated
        // mDeviceList. State 0 posts 1064, and any other scan state is ignored.
        if (paramInt == 1) {
            this.this$0.changeList();
            if (this.this$0.mHandler != null) {
                this.this$0.mHandler.sendEmptyMessage(1063);
            }
        } else if ((paramInt == 0) &&
                (this.this$0.mHandler != null)) {
            this.this$0.mHandler.sendEmptyMessage(1064);
        }
    }
    @Override
    public void conDeviceState(int paramInt, AFDevice paramAfDevice) {
        HexUtils.debug("CAFSwipeController", "state::" + paramInt);

        if(paramInt == 0) {
            this.this$0.isConnected = false;
            if (this.this$0.mHandler != null) {
                this.this$0.mHandler.sendEmptyMessage(1002);
            }
        } else if(paramInt == 1) {
            this.this$0.isConnected = true;
            if (this.this$0.mHandler != null) {
                this.this$0.mHandler.sendEmptyMessage(1001);
            }
        } else {
            this.this$0.isConnected = false;
            if (this.this$0.mHandler != null) {
                this.this$0.mHandler.sendEmptyMessage(1004);
            }
        }
    }
    @Override
    public void deviceNoConnect() {
        this.this$0.isConnected = false;
        if (this.this$0.mHandler != null) {
            this.this$0.mHandler.sendEmptyMessage(1003);
        }
    }
    @Override
    public void createQRCodeSuccess() {
        // The listener callback is posted rather than called, so it runs on the handler's thread.
        this.this$0.mHandler.post(new CAFSwipeController$1$1(this));
    }
}
