/*
 * Holds one public constant, _all, fixed at zero.
 */
package com.pelrezo;

public class BR {
  /**
   * A compile-time constant, so referencing code inlines the zero.
   */
  public static final int _all = 0;
}
