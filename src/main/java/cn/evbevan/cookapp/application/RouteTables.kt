package cn.evbevan.cookapp.application

import com.alibaba.android.arouter.core.LogisticsCenter

/**
 * Does what ARouter's Gradle register plugin does in a normal build: hands the generated route tables (the app's
 * and arouter-api's own) to LogisticsCenter before ARouter.init, which then skips scanning the dex files for them.
 */
object RouteTables {

    private val TABLES = arrayOf(
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$app",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi"
    )

    fun register() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        TABLES.forEach { register.invoke(null, it) }
    }
}
