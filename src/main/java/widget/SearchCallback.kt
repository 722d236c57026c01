package widget

/** Told the whole text of a search field after every edit, including "" after a clear. */
fun interface SearchCallback {
    fun onTextChanged(text: String)
}
