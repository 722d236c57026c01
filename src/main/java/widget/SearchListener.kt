package widget

/** Told when a search field submits its text, and when the field moves up to make room. */
interface SearchListener {
    fun searchValue(text: String)

    fun translationTop(offset: Int) {}

    /** The text was submitted from the keyboard: it is searched for. */
    fun onInputCompleted(text: String) = searchValue(text)
}
