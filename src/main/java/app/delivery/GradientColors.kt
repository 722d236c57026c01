package app.delivery

import app.callback.ListSupplier

/** The two-stop translucent white gradient of the glass cards, built once on first use. */
object GradientColors {
    @JvmStatic
    val colors: IntArray by lazy { ListSupplier.gradientColors.colorGradients() }
}
