package com.norvalia.Interface

/**
 * Hosts that clear their inputs after a call; selectCall(code) is how home tiles and reports hand a
 * menu code back to the screen that shows them.
 */
interface clearControl {

    fun onClearControl()

    fun selectCall(pos: Int)
}
