/*
 * Enables titleText only while the editor holds non-blank text, re-checked on each input change,
 * under a 2800-character limit; a null text throws at construction.
 */
package app.callback

import cn.evbevan.cookapp.activity.FeedbackActivity
import cn.evbevan.cookapp.view.MultiEditText
import app.binding.EditorTabBinding
import app.common.LengthLimitWatcher

class FeedbackTextWatcher(val activity: FeedbackActivity, text: MultiEditText?) : LengthLimitWatcher(text!!, 2800) {
    override fun onInputChanged() {
        activity.apply {
            (viewBinding() as EditorTabBinding).titleText.setEnabled((viewBinding() as EditorTabBinding).editor.text.toString().trim().isNotEmpty())
        }
    }
}
