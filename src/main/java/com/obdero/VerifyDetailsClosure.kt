/*
 * Implements the dialog library's Closure with an exec that does nothing when run.
 */
package com.obdero

import com.norvalia.awesomedialoglibrary.interfaces.Closure

internal class VerifyDetailsClosure : Closure {
    override fun exec() {
    }
}
