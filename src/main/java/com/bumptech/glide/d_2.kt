package com.bumptech.glide

/**
 * The app's answer to a choice dialog (R8 merged it under this name): InputDialogFragment calls h0 when the user
 * confirms and d0 when the user cancels; the app's tasks override what they act on.
 */
abstract class d_2 {

    /** The user confirmed. */
    open fun h0() {
    }

    /** The user cancelled. */
    open fun d0() {
    }
}
