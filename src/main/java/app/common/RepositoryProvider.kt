package app.common

import app.callback.ListSupplier

/**
 * The notification repository shared outside the view models, built on first use.
 */
object RepositoryProvider {
    @JvmField
    val repository: Lazy<Any?> = lazy(ListSupplier.profileHolder)
}
