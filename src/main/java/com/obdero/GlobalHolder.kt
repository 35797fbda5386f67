/*
 * Process-wide singleton holding one PickerManager reference, null until assigned.
 */
package com.obdero

class GlobalHolder private constructor() {
    companion object {
        val instance = GlobalHolder()
    }
    var pickerManager: PickerManager? = null
}
