/*
 * Background task that reads electronic signature data from the Bluetooth manager with the given
 * timeout and attribute code. It then posts 1073 so the handler passes mResMap to
 * dealGetESignatureLength.
 */
package com.rentevan.pos.library.inter;

import com.rentevan.pos.library.util.HexUtils;

class CAFSwipeController$11 implements Runnable
{
  final CAFSwipeController this$0;
  final int val$timeout;
  final String val$attributeCode;

  CAFSwipeController$11(CAFSwipeController paramAlipayController, int paramInt, String paramString)
  {
    this.this$0 = paramAlipayController;
    this.val$timeout = paramInt;
    this.val$attributeCode = paramString;
  }

  @Override
  public void run()
  {
    if (this.this$0.mBlueManager != null){
      // isStartCSwipe marks the blocking read and is cleared before the handler is notified.
      this.this$0.isStartCSwipe = true;
      this.this$0.mResMap = this.this$0.mBlueManager.getESignatureData(this.val$timeout, this.val$attributeCode);
      this.this$0.isStartCSwipe = false;
      this.this$0.mHandler.sendEmptyMessage(1073);
    }
    else
      HexUtils.error("CAFSwipeController", "getESignatureData... mBlueManager is null");
  }
}
