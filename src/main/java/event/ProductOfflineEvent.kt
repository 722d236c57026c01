package event

/** Posted on the EventBus when a transfer listing has been taken off the shelf. */
class ProductOfflineEvent
