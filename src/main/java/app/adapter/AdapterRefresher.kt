package app.adapter

/** Told by an adapter when its selection or quantities changed, so the owner can update totals. */
fun interface AdapterRefresher {
    fun refresh()
}
