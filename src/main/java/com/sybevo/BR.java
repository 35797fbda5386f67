package com.sybevo;

/**
 * Data binding variable ids.
 */
public class BR {
  /**
   * Id 0 is the data binding id that signals that all bindable properties changed.
   */
  public static final int _all = 0;
}
