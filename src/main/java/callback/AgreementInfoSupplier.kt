package callback

import app.config.Analytics

/**
 * Supplies the saved agreement page addresses (an AgreementInfoBean, or null before they were
 * loaded) to a lazy property.
 */
class AgreementInfoSupplier private constructor() : () -> Any? {
    override fun invoke(): Any? = Analytics.getInstance().getAgreementInfo()

    companion object {
        @JvmField
        val INSTANCE = AgreementInfoSupplier()
    }
}
