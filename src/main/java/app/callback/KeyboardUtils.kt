package app.callback

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import app.delivery.OrderExchangeFragment

object KeyboardUtils {

    /** Hides the soft keyboard shown for view. */
    @JvmStatic
    fun hideSoftInput(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * One page of "my transfer orders": position 0, 1 and 2 are the published, bought and
     * collected lists, read by the fragment from its "position" argument.
     */
    @JvmStatic
    fun newFragment(position: Int): Fragment =
        OrderExchangeFragment().apply {
            arguments = Bundle().apply { putInt("position", position) }
        }
}
