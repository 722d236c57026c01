package app.common

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

/**
 * The look of the app's toasts: white text on a rounded dark face, centred on the screen.
 * ToastController puts the message into the view's android.R.id.message text.
 */
class MessageViewFactory {

    val gravity: Int = Gravity.CENTER

    fun createView(context: Context): View {
        val density = context.resources.displayMetrics.density
        val face = GradientDrawable()
        face.setColor(Color.parseColor("#CC000000"))
        face.cornerRadius = 8f * density
        return TextView(context).apply {
            id = android.R.id.message
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            gravity = Gravity.CENTER
            val horizontal = (24f * density).toInt()
            val vertical = (12f * density).toInt()
            setPadding(horizontal, vertical, horizontal, vertical)
            background = face
        }
    }
}
