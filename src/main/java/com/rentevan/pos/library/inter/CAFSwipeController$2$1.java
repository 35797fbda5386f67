/*
 * Background task, started by handler message 1021, that fetches track data into mResMap and posts
 * 1022 so the handler parses it.
 */
package com.rentevan.pos.library.inter;

class CAFSwipeController$2$1 implements Runnable
{
  final CAFSwipeController$2 this$1;

  CAFSwipeController$2$1(CAFSwipeController$2 paramMyHandler)
  {
    this.this$1 = paramMyHandler;
  }

  @Override
  public void run()
  {
    this.this$1.this$0.mResMap = this.this$1.this$0.mBlueManager.getTrackInfo();
    this.this$1.this$0.mHandler.sendEmptyMessage(1022);
  }
}
