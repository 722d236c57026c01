package event

/** Posted on the EventBus after a product was collected or uncollected, so collection lists reload. */
class CollectionEvent
