package toast

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import android.widget.Toast
import app.common.MessageViewFactory

/**
 * Shows the toasts: on the main thread, one at a time (a new one replaces the one showing), in the
 * front activity's context when there is one, with the view the style makes.
 */
class ToastController {
    lateinit var application: Application

    var activityTracker: ActivityTracker? = null

    var style: MessageViewFactory? = null

    private val handler = Handler(Looper.getMainLooper())

    private var current: Toast? = null

    fun show(text: CharSequence) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text)
        } else {
            handler.post { showNow(text) }
        }
    }

    private fun showNow(text: CharSequence) {
        current?.cancel()
        val context: Context = activityTracker?.topActivity ?: application
        // Short messages get the short duration, as Toast.makeText callers usually choose.
        val duration = if (text.length > 20) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        val toast = Toast.makeText(context, text, duration)
        style?.let { factory ->
            val view = factory.createView(context)
            view.findViewById<TextView>(android.R.id.message)?.text = text
            @Suppress("DEPRECATION")
            toast.view = view
            toast.setGravity(factory.gravity, 0, 0)
        }
        toast.show()
        current = toast
    }
}
