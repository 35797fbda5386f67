/*
 * Holds two public mutable static settings: isDebug starts true and debugLevel starts at 1.
 */
package com.rentevan.pos.library.util;

public class AFDebug {
    public static boolean isDebug = true;
    public static int debugLevel = 1;
}
