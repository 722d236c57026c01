package app.event

/** Posted on the EventBus once a scene skin has been applied, so open screens redraw with it. */
class SkinChangedEvent
