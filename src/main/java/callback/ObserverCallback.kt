package callback

import android.app.Activity
import cn.evbevan.cookapp.activity.AddressAddActivity

/**
 * The address edit page's result callback. Flag 0: the address was saved (added or updated, the
 * view model posts true); flag 1: it was deleted (the view model posts its position). Either way
 * the page closes with RESULT_OK, so the address list reloads.
 */
class ObserverCallback(val activity: AddressAddActivity, val flag: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (flag == 0 && value != true) {
            return
        }
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
