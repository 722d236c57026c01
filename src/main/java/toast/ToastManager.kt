package toast

import android.app.Application

/**
 * Holds the toast setup JlApplication makes (the application and the controller) and hands
 * messages to the controller.
 */
object ToastManager {
    @JvmStatic
    lateinit var application: Application

    @JvmStatic
    var controller: ToastController? = null

    /** Shows the message; before JlApplication has set up the controller nothing is shown. */
    @JvmStatic
    fun show(text: CharSequence) {
        controller?.show(text)
    }
}
