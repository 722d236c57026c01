package app.viewmodel

/**
 * The shop view model as the screens name it.
 */
typealias ShopViewModel = CookViewModel
