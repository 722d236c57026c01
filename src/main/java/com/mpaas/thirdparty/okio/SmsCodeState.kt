package com.mpaas.thirdparty.okio

import app.callback.LoginActivityRef

/**
 * Login-screen state: the SMS code countdown's deadline and the screen the running countdown
 * reports to.
 */
object SmsCodeState {
    /** The deadline of the running code countdown, in epoch milliseconds. */
    @JvmField
    var deadline: Long = 0L

    /** The login screen the countdown updates; null once that screen is destroyed. */
    @JvmField
    var screen: LoginActivityRef? = null
}
