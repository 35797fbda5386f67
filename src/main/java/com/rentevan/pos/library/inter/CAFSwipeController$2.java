/*
 * Handler that is the controller's dispatch point: device events and worker threads post numbered
 * messages here, and each case turns the shared mResMap or controller state into a swipe listener
 * callback on this handler's thread. Start messages 1021, 1025, 1065, 1066 and 1069 only launch
 * worker threads, which later post a result message. Result cases clear isTransfering and parse
 * mResMap. Every worker writes that one field, so a result case reads whatever the most recent
 * worker stored.
 */
package com.rentevan.pos.library.inter;

import android.os.Handler;
import android.os.Message;

import com.rentevan.pos.library.util.HexUtils;

class CAFSwipeController$2 extends Handler {
    final CAFSwipeController this$0;

    CAFSwipeController$2(CAFSwipeController paramAlipayController) {
        // The no-argument Handler constructor binds to the constructing thread's Looper, so that
        // thread must have one.
        super();
        this.this$0 = paramAlipayController;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        // Cases 1001 to 1004 carry connection state from the Bluetooth listener. Each clears
        // isTransfering, so a disconnect also drops the transfer flag.
        case 1001:
            this.this$0.isTransfering = false;
            this.this$0.mSwipeControllerListener.onDeviceConnected();
            break;
        case 1002:
            this.this$0.isTransfering = false;
            this.this$0.mSwipeControllerListener.onDeviceConnectedFailed();
            break;
        case 1003:
            this.this$0.isTransfering = false;
            this.this$0.mSwipeControllerListener.onWaitingForDevice();
            break;
        case 1004:
            this.this$0.isTransfering = false;
            HexUtils.debug("CAFSwipeController", "AFConstant.STATE_DISCONNECTED");
            this.this$0.mSwipeControllerListener.onDeviceDisconnected();
            break;
        case 1063:
            HexUtils.debug("CAFSwipeController", "AFConstant.STATE_SCAN_SUCCESS");
            // mDeviceList was refreshed by changeList before 1063 was sent.
            this.this$0.mSwipeControllerListener.onDeviceListRefresh(this.this$0.mDeviceList);
            break;
        case 1064:
            HexUtils.debug("CAFSwipeController", "AFConstant.STATE_SCAN_OVER");
            this.this$0.mSwipeControllerListener.onDeviceScanStopped();
            break;
        // Cases 1065 and 1066 start threads so the manager's scan calls do not run on this
        // handler's thread.
        case 1065:
            new Thread(new CAFSwipeController$2$4(this)).start();
            break;
        case 1066:
            new Thread(new CAFSwipeController$2$5(this)).start();
            break;
        case 1014:
            this.this$0.isTransfering = false;
            // 1014 follows the card read in CAFSwipeController$4, and dealOpenDevice consumes that
            // reply.
            this.this$0.dealOpenDevice(this.this$0.mResMap);
            break;
        case 1022:
            this.this$0.isTransfering = false;
            this.this$0.mCardInfos = this.this$0.getTrackInfoTLV(this.this$0.mResMap);
            // A null parse result skips the callback, so the listener hears nothing for that read.
            if (this.this$0.mCardInfos != null) {
                this.this$0.mSwipeControllerListener.onReturnCardInfo(this.this$0.mCardInfos);
            }
            break;
        case 1021:
            // Cases 1021, 1025 and 1069 set isTransfering before starting their worker. The
            // matching 1022 or 1026 result clears it.
            this.this$0.isTransfering = true;
            new Thread(new CAFSwipeController$2$1(this)).start();
            break;
        case 1025:
            this.this$0.isTransfering = true;
            new Thread(new CAFSwipeController$2$3(this)).start();
            break;
        case 1026:
            this.this$0.isTransfering = false;
            this.this$0.mCardInfos = this.this$0.dealPBOCTransTLV(this.this$0.mResMap);
            if (this.this$0.mCardInfos != null) {
                // Both PBOC variants arrive here, so every non-null result gets ICCARDFLAG set to
                // 01 before the listener sees it.
                this.this$0.mCardInfos.put("ICCARDFLAG", "01");
                this.this$0.mSwipeControllerListener.onReturnCardInfo(this.this$0.mCardInfos);
            }
            break;
        // Cases 1070 to 1072 report fixed codes: error 3001, timeout 9001 and error 1001.
        case 1070:
            this.this$0.isTransfering = false;
            this.this$0.mSwipeControllerListener.onError(3001);
            break;
            case 1071:
                this.this$0.isTransfering = false;
                this.this$0.mSwipeControllerListener.onTimeout(9001);
                break;
        case 1072:
            this.this$0.isTransfering = false;
            this.this$0.mSwipeControllerListener.onError(1001);
            break;
        case 1069:
            this.this$0.isTransfering = true;
            new Thread(new CAFSwipeController$2$2(this)).start();
            break;
        case 1028:
            this.this$0.isTransfering = false;
            // 1028 follows sendOnlineResult in CAFSwipeController$5.
            this.this$0.dealPBOCTransTwoTLV(this.this$0.mResMap);
            break;
        case 1068:
            this.this$0.isTransfering = false;
            // Cases 1068 (balance), 1032 (PIN block), 1073 (signature) and 1077 each clear the
            // flag and then hand mResMap to their deal method.
            this.this$0.dealMoneyForListener(this.this$0.mResMap);
            break;
        case 1032:
            this.this$0.isTransfering = false;
            this.this$0.dealPinBlockForListener(this.this$0.mResMap);
            break;
        case 1073:
            this.this$0.isTransfering = false;
            this.this$0.dealGetESignatureLength(this.this$0.mResMap);
            break;
        case 1077:
            this.this$0.isTransfering = false;
            this.this$0.dealScreenDisplayMsgForListener(this.this$0.mResMap);
            break;
        case 1074:
            // isTransfering is left alone here because the QR worker already cleared it before
            // posting.
            this.this$0.responseController(this.this$0.mResMap);
            break;
        case 1078:
            // Cases 1078 and 1079 come from the AID list loader in CAFSwipeController$12.
            this.this$0.mSwipeControllerListener.onLoadParameterSuccess();
            break;
        case 1079:
            this.this$0.mSwipeControllerListener.onLoadParameterFail();
            break;
        default:
            // Unknown message codes are ignored.
            break;
        }
    }
}
