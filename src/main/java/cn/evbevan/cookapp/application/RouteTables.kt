package cn.evbevan.cookapp.application

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.DefaultLogger

/**
 * Does what ARouter's Gradle register plugin does in a normal build: hands the generated route tables (the app's
 * and arouter-api's own) to LogisticsCenter. It runs before ARouter.init, whose own scan of the dex files finds
 * nothing where there are none (under Robolectric) and keeps what was registered.
 */
object RouteTables {

    private val TABLES = arrayOf(
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$app",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi"
    )

    fun register() {
        // LogisticsCenter logs through ARouter's logger, which ARouter.init sets up before the plugin's code runs
        ARouter.logger = ARouter.logger ?: DefaultLogger("ARouter::")
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        TABLES.forEach { register.invoke(null, it) }
    }
}
