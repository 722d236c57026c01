package com.mpaas.thirdparty.okio

import app.callback.LoginActivityRef

/**
 * Login-screen state that R8 merged under this name: the SMS code countdown's deadline and the
 * screen the running countdown reports to.
 */
object d_2 {
    /** The deadline of the running code countdown, in epoch milliseconds. */
    @JvmField
    var o: Long = 0L

    /** The login screen the countdown updates; null once that screen is destroyed. */
    @JvmField
    var p: LoginActivityRef? = null
}
