package app.contract

import androidx.activity.o_2

abstract class ActivityContract {

    abstract fun createIntent(context: o_2, input: Any?): android.content.Intent

    /**
     * By default this yields null for every input.
     */
    open fun getImmediateResult(context: o_2, input: Any?): androidx.media.o_2? = null

    abstract fun parseResult(resultCode: Int, intent: android.content.Intent?): Any?
}
