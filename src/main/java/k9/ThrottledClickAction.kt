package k9

/**
 * A screen that follows the app's skin: told when a new theme has been applied.
 */
interface ThrottledClickAction {
    fun onThemeChanged()
}
