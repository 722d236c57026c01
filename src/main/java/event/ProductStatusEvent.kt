package event

/** Posted on the EventBus when a listing's shelf state changes; [online] tells the new state. */
class ProductStatusEvent(@JvmField val online: Boolean)
