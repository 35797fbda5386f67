/*
 * Background task that connects the Bluetooth manager to devAddress using connectionType and the
 * given timeout. The return of connect is not used here.
 */
package com.rentevan.pos.library.inter;

class CAFSwipeController$3 implements Runnable
{
  final CAFSwipeController this$0;
  final int val$connectionType;
  final String val$devAddress;
  final long val$timeout;

  CAFSwipeController$3(CAFSwipeController paramAlipayController, int paramInt, String paramString, long paramLong)
  {
    this.this$0 = paramAlipayController;
    this.val$connectionType = paramInt;
    this.val$devAddress = paramString;
    this.val$timeout = paramLong;
  }

  @Override
  public void run()
  {
    // timeout is given in seconds, the manager expects milliseconds
    this.this$0.mBlueManager.connect(this.val$connectionType, this.val$devAddress, this.val$timeout * 1000L);
  }
}
