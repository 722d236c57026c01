package app.event

/** Posted on the EventBus when the payment result screen reports a successful payment. */
class PaySuccessEvent
