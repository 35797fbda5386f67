/*
 * Declares an empty public class with no fields or methods.
 */
package com.obdero;

public class DataBindingTriggerClass {
}
