package com.bumptech.glide

import android.content.Context
import com.fondesa.recyclerviewdivider.DividerBuilder
import com.fondesa.recyclerviewdivider.dividerBuilder

/**
 * The app's listener for the two buttons of its input dialog (InputDialogFragment): h0 when the
 * user confirms, d0 when they cancel. R8 merged it into a host of this name; the app's listeners
 * extend it so (R8 also merged the static divider-builder helper i into it). The dialog dismisses itself either way, so a listener overrides only what it acts on.
 */
abstract class d_2 {

    /** The confirm button was tapped. */
    open fun h0() {}

    /** The cancel button was tapped. */
    open fun d0() {}

    companion object {
        /** A divider builder for a list (fondesa's Context.dividerBuilder); R8 merged it here too. */
        @JvmStatic
        fun i(context: Context): DividerBuilder = context.dividerBuilder()
    }
}
