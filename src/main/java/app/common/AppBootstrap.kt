package app.common

import android.app.Application
import com.alipay.mobile.android.verify.sdk.MPVerifyService

/**
 * Holds the application for the code that has no context of its own, and starts the services that may run only
 * after the user agreed to the privacy policy.
 */
object AppBootstrap {

    private lateinit var application: Application

    @JvmStatic
    fun init(application: Application, config: Any?) {
        this.application = application
    }

    @JvmStatic
    fun getApplication(): Application = application

    /** The user has just agreed to the privacy policy. */
    @JvmStatic
    fun initialize() {
        initServices()
    }

    /** Starts what needs the user's agreement: the verify SDK may then collect device data. */
    @JvmStatic
    fun initServices() {
        MPVerifyService.markUserAgreedPrivacyPolicy(application)
    }
}
