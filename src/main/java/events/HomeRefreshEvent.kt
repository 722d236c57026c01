package events

/** Posted on the EventBus when a push notification arrives, so the home screen refreshes. */
class HomeRefreshEvent
