package app.bridge

/**
 * Answer channel of one bridge call: what is passed here goes back to the other side of the
 * bridge (the page's callback for a call from the page, the app's callback for a call from the
 * app).
 */
fun interface StringStorage {
    fun respond(data: String?)

    /** The same answer, under the name the egg checkout uses for its JSON result. */
    fun save(json: String?) = respond(json)
}
