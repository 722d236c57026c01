package com.bumptech.glide

import android.content.Context
import com.fondesa.recyclerviewdivider.DividerBuilder
import com.fondesa.recyclerviewdivider.dividerBuilder

/**
 * The app's listener for the two buttons of its input dialog (InputDialogFragment): onConfirm when
 * the user confirms, onCancel when they cancel; the app's listeners extend it (it also holds the
 * static divider-builder helper). The dialog dismisses itself either way, so a listener overrides
 * only what it acts on.
 */
abstract class DialogButtonListener {

    /** The confirm button was tapped. */
    open fun onConfirm() {}

    /** The cancel button was tapped. */
    open fun onCancel() {}

    companion object {
        /** A divider builder for a list (fondesa's Context.dividerBuilder). */
        @JvmStatic
        fun dividerBuilder(context: Context): DividerBuilder = context.dividerBuilder()
    }
}
