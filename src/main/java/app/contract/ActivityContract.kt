/*
 * Declares an activity result contract over untyped input and output, leaving intent creation and
 * result parsing to subclasses, with no immediate result unless overridden.
 */
package app.contract

import android.content.Context

abstract class ActivityContract : androidx.activity.result.contract.ActivityResultContract<Any?, Any?>() {

    abstract override fun createIntent(context: Context, input: Any?): android.content.Intent

    open fun getImmediateResult(context: Context, input: Any?): androidx.activity.result.contract.ActivityResultContract.SynchronousResult<Any?>? = null

    abstract override fun parseResult(resultCode: Int, intent: android.content.Intent?): Any?
}
