/*
 * Background task that pushes the collected static tagAidList to the device through updateAIDList.
 * A result of 0 posts 1078; any other result is passed to onError and then 1079 is posted.
 */
package com.rentevan.pos.library.inter;

class CAFSwipeController$12 implements Runnable {
    final CAFSwipeController this$0;

    CAFSwipeController$12(CAFSwipeController paramAlipayController) {
        this.this$0 = paramAlipayController;
    }
    @Override
    public void run() {
        int ret = this.this$0.updateAIDList(CAFSwipeController.tagAidList);
        if(ret == 0){
            this.this$0.mHandler.sendEmptyMessage(1078);
        } else {
            this.this$0.mSwipeControllerListener.onError(ret);
            this.this$0.mHandler.sendEmptyMessage(1079);
        }
        // The count and the shared list are reset after every attempt, success or failure, so the
        // next load starts empty.
        this.this$0.successCount=0;
        CAFSwipeController.tagAidList.clear();
    }
}
