/*
 * Runnable that reports a successful firmware update to the swipe listener, or does nothing when
 * no listener is set.
 */
package com.rentevan.pos.library.inter;

class CAFSwipeController$8$1 implements Runnable
{
  final CAFSwipeController$8 this$1;

  CAFSwipeController$8$1(CAFSwipeController$8 paramFirmwareUpdate)
  {
    this.this$1 = paramFirmwareUpdate;
  }

  @Override
  public void run()
  {
    if (this.this$1.controller.mSwipeControllerListener != null)
      this.this$1.controller.mSwipeControllerListener.onUpdataFirmwareSuccess();
  }
}
