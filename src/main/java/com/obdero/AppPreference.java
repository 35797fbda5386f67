package com.obdero;

/**
 * Preference holder of the top-up screens (PAUPGActivity, PAUPG_new); they create it and read nothing
 * from it.
 */
public class AppPreference {
}
