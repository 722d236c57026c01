package app.delivery

/**
 * Hands the order form to the quantity input dialog, which writes the new quantity into it and
 * asks for a fresh preview.
 */
class PreviewCallback(val fragment: OrderInfoFragment)
