/*
 * Background task, started by handler message 1065, that begins a Bluetooth device scan off the
 * handler's thread.
 */
package com.rentevan.pos.library.inter;

class CAFSwipeController$2$4 implements Runnable
{
  final CAFSwipeController$2 this$1;

  CAFSwipeController$2$4(CAFSwipeController$2 paramMyHandler)
  {
    this.this$1 = paramMyHandler;
  }

  @Override
  public void run()
  {
    this.this$1.this$0.mBlueManager.startDeviceScan();
  }
}
