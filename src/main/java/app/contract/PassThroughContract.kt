package app.contract

import android.content.Intent
import android.os.Bundle
import android.content.Context
import androidx.activity.result.ActivityResult

class PassThroughContract : ActivityContract() {

    /**
     * input is an Intent, or a Pair of the screen's class and its extras (the wallet's buttons).
     */
    override fun createIntent(context: Context, input: Any?): Intent = input as? Intent
        ?: (input as Pair<*, *>).let { (screen, extras) ->
            Intent(context, screen as Class<*>).apply { (extras as Bundle?)?.let { putExtras(it) } }
        }

    override fun parseResult(resultCode: Int, intent: Intent?): Any? = ActivityResult(resultCode, intent)
}
