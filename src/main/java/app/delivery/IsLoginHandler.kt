package app.delivery

import app.bridge.JsBridgeListener
import app.bridge.StringStorage
import app.common.LoginHelper

/** Bridge call "isLogin": answers the page "true" when a user is signed in, else "false". */
class IsLoginHandler : JsBridgeListener {
    override fun handle(data: String, callback: StringStorage) {
        callback.respond(if (LoginHelper.isLoggedIn()) "true" else "false")
    }
}
