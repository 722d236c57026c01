package app.common

/**
 * Told of login state changes: LoginResultHandler calls onLoginSuccess after a login, and
 * LoginHelper and SimpleObserver call onLogout when the session ends.
 */
interface LoginListener {
    fun onLoginSuccess() {}

    fun onLogout() {}
}
