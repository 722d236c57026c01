package app.contract

import android.content.Intent
import android.content.Context as o_2
import androidx.activity.result.ActivityResult

class PassThroughContract : ActivityContract() {

    /**
     * input must already be an Intent, or a ClassCastException is thrown.
     */
    override fun createIntent(context: o_2, input: Any?): Intent = input as Intent

    override fun parseResult(resultCode: Int, intent: Intent?): Any? = ActivityResult(resultCode, intent)
}
