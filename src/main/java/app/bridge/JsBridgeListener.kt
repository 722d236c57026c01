package app.bridge

/**
 * A handler the page calls by name through the bridge. data is what the page sent (empty when it
 * sent nothing); callback takes the answer for the page.
 */
fun interface JsBridgeListener {
    fun handle(data: String, callback: StringStorage)
}
