/*
 * Background card-read task that calls readCard with the controller's reader type, amounts,
 * transaction type and TransTypeCase. It stores the reply in mResMap and posts 1014 so the handler
 * runs dealOpenDevice.
 */
package com.rentevan.pos.library.inter;

import com.rentevan.pos.library.util.HexUtils;

class CAFSwipeController$4 implements Runnable
{
  final CAFSwipeController this$0;
  final long val$timeout;
  final boolean val$confirmCardNumberOption;

  CAFSwipeController$4(CAFSwipeController paramAlipayController, long paramLong, boolean paramBoolean)
  {
    this.this$0 = paramAlipayController;
    this.val$timeout = paramLong;
    this.val$confirmCardNumberOption = paramBoolean;
  }

  @Override
  public void run()
  {
    if (this.this$0.mBlueManager != null){
      this.this$0.isStartCSwipe = true;
      // The long timeout is narrowed to int for readCard, so values above Integer.MAX_VALUE wrap.
      this.this$0.mResMap = this.this$0.mBlueManager.readCard(this.this$0.cardReaderType, this.this$0.mAmount, this.this$0.mCashBackAmount, (int)this.val$timeout, this.this$0.mTransType, this.val$confirmCardNumberOption,this.this$0.TransTypeCase);
      this.this$0.isStartCSwipe = false;
      HexUtils.debug("CAFSwipeController", "startCSwiper end......");
      this.this$0.mHandler.sendEmptyMessage(1014);
    }
    else{
      // Without a manager only an error is logged and no message is posted, so no callback
      // follows.
      HexUtils.error("CAFSwipeController", "startCSwiper... mBlueManager is null");
    }
  }
}
