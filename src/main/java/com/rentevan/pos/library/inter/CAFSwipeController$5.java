/*
 * Background task that sends the online result and its data to the device. It keeps the reply in
 * mResMap and posts 1028 so the handler runs dealPBOCTransTwoTLV.
 */
package com.rentevan.pos.library.inter;

class CAFSwipeController$5 implements Runnable
{
  final CAFSwipeController this$0;
  final int val$online_result;
  final String val$online_data;

  CAFSwipeController$5(CAFSwipeController paramAlipayController, int paramInt, String paramString)
  {
    this.this$0 = paramAlipayController;
    this.val$online_result = paramInt;
    this.val$online_data = paramString;
  }

  @Override
  public void run()
  {
    this.this$0.mResMap = this.this$0.mBlueManager.sendOnlineResult(this.val$online_result, this.val$online_data);
    this.this$0.mHandler.sendEmptyMessage(1028);
  }
}
