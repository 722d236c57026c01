package app.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Back key handling of the loading dialog: the key is consumed, and it closes the dialog only when
 * the dialog was made cancelable.
 */
class LoadingKeyListener(val dialog: LoadingDialog) : DialogInterface.OnKeyListener {

    override fun onKey(d: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event?.action == KeyEvent.ACTION_UP && dialog.isDialogCancelable) {
            dialog.dismissSafely()
        }
        return true
    }
}
