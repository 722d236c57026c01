package com.bumptech.glide

/**
 * The app's listener for the two buttons of its input dialog (InputDialogFragment): h0 when the
 * user confirms, d0 when they cancel. R8 merged it into a host of this name; the app's listeners
 * extend it so. The dialog dismisses itself either way, so a listener overrides only what it acts on.
 */
abstract class d_2 {

    /** The confirm button was tapped. */
    open fun h0() {}

    /** The cancel button was tapped. */
    open fun d0() {}
}
