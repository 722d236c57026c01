package app.delivery

import app.common.LengthLimitWatcher
import cn.evbevan.cookapp.view.MultiEditText

// the note allows at most 30 characters whatever the type
class NoteLengthLimiter(mInput: MultiEditText, type: Int) : LengthLimitWatcher(mInput, 30) {
    override fun onInputChanged() {
    }
}
