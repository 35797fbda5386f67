/*
 * Background task, started by message 1025, that runs startPBOCTrans with the controller's stored
 * type, amounts and TransTypeCase. Its reply takes the same 1026 handler path as the standard
 * variant.
 */
package com.rentevan.pos.library.inter;

import com.rentevan.pos.library.util.HexUtils;

class CAFSwipeController$2$3 implements Runnable
{
  final CAFSwipeController$2 this$1;

  CAFSwipeController$2$3(CAFSwipeController$2 paramMyHandler)
  {
    this.this$1 = paramMyHandler;
  }

  @Override
  public void run()
  {
    HexUtils.debug("CAFSwipeController", "dealPBOCStandTrans before..." + String.valueOf(this.this$1.this$0.mTransType));
    this.this$1.this$0.mResMap = this.this$1.this$0.mBlueManager.startPBOCTrans(this.this$1.this$0.mTransType, this.this$1.this$0.mAmount, this.this$1.this$0.mCashBackAmount, this.this$1.this$0.TransTypeCase);
    this.this$1.this$0.mHandler.sendEmptyMessage(1026);
  }
}
