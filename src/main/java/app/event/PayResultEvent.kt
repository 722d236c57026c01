package app.event

/**
 * Result of a third-party payment, posted on the EventBus to the screen that started it.
 * [success] is true when the payment went through.
 */
class PayResultEvent(@JvmField val success: Boolean) {
    val isSuccess: Boolean
        get() = success
}
