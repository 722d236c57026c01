/*
 * Initialises the app process: multidex support when the base context is attached, then in
 * onCreate the router, verification service, MMKV storage and common bootstrap, the skin
 * singletons with a restore of the last saved skin, the toast controller wired to an activity
 * tracker, and push with three notification channels on Android 8.0 and later. Further services
 * start only once a stored agreement flag is true.
 */
package cn.evbevan.cookapp.application

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.AsyncTask
import android.os.Build
import android.text.TextUtils

import androidx.multidex.MultiDex

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alipay.mobile.android.verify.sdk.MPVerifyService
import com.tencent.mmkv.MMKV

import app.common.AppBootstrap
import app.common.MessageViewFactory

import compat.ChannelCompat

import skin.SkinLoadingTask
import skin.SkinManager

import skinapp.SkinLifecycle
import skinapp.SkinViewInflater

import skindesign.DesignViewInflater

import skinprefs.SkinPrefs

import app.config.Analytics

import toast.ActivityTracker
import toast.ToastController
import toast.ToastManager

class JlApplication : Application() {

    /**
     * super.attachBaseContext runs first because MultiDex.install works through this application's
     * context, which is usable only once the base context is attached.
     */
    fun installMultiDex(context: Context?) {
        super.attachBaseContext(context)
        MultiDex.install(this)
    }

    public override fun attachBaseContext(context: Context?) {

        installMultiDex(context)
    }

    override fun onCreate() {
        super.onCreate()

        RouteTables.register()
        ARouter.init(this)
        MPVerifyService.setup(this) //验证服务

        MMKV.initialize(this)

        // Runs before the skin, toast and push setup, which read the application back through
        // AppBootstrap.getApplication().
        AppBootstrap.init(this, null)

        //换肤
        val application = AppBootstrap.getApplication()
        // Double-checked locking creates each skin singleton at most once, even if threads race,
        // and keeps any instance that already exists.
        if (SkinManager.instance == null) {
            synchronized(SkinManager::class.java) {
                if (SkinManager.instance == null) {
                    SkinManager.instance = SkinManager(application)
                }
            }
        }
        if (SkinPrefs.instance == null) {
            synchronized(SkinPrefs::class.java) {
                if (SkinPrefs.instance == null) {
                    SkinPrefs.instance = SkinPrefs(application.applicationContext)
                }
            }
        }
        if (SkinLifecycle.instance == null) {
            synchronized(SkinLifecycle::class.java) {
                if (SkinLifecycle.instance == null) {
                    SkinLifecycle.instance = SkinLifecycle(application)
                }
            }
        }
        val instance = SkinManager.instance
        val viewInflater = SkinViewInflater()

        instance.wrappers.add(viewInflater)
        instance.inflaters.add(viewInflater)

        // DesignViewInflater always joins inflaters but joins wrappers only if it is a
        // SkinViewInflater at runtime; casting to Any lets that check compile.
        var skinChangedListener = DesignViewInflater()
        if (skinChangedListener as Any is SkinViewInflater) {
            instance.wrappers.add(skinChangedListener as Any as SkinViewInflater)
        }
        instance.inflaters.add(skinChangedListener)
        instance.enabled = false

        //恢复上次保存的皮肤
        val skinName = SkinPrefs.instance.preferences.getString("skin-name", "")
        // Restores only when both keys were saved; an empty name or the -1 default skips it. For
        // example, name "dark" with strategy 2 uses the loader under key 2, and nothing loads if
        // none is registered.
        val skinStrategy = SkinPrefs.instance.preferences.getInt("skin-strategy", -1)
        if (!TextUtils.isEmpty(skinName) && skinStrategy != -1) {
            val loader = instance.loaders.get(skinStrategy)
            if (loader != null) {
                // Runs on AsyncTask's thread pool so onCreate does not wait for the skin to load.
                SkinLoadingTask(instance, loader).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, skinName)
            }
        }

        //toast处理
        val toastApplication = AppBootstrap.getApplication()
        val style = MessageViewFactory()
        // ToastManager keeps the application and controller; the controller takes that same
        // application, the activity tracker registered on it, and the message style.
        ToastManager.application = toastApplication
        val controller = ToastController()
        ToastManager.controller = controller
        val trackedApplication = ToastManager.application
        controller.application = trackedApplication
        val activityTracker = ActivityTracker()
        trackedApplication.registerActivityLifecycleCallbacks(activityTracker)
        controller.activityTracker = activityTracker
        (ToastManager.controller as ToastController).style = style

        PushServiceFactory.init(AppBootstrap.getApplication())
        //适配安卓8.0平台推送设置通道；参数1：渠道id； 参数2：渠道名字,会展示到手机设置中，尽量简洁； 参数3：渠道描述
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationManager = AppBootstrap.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


            // Each pass picks one fixed id, name and description; recreating an existing channel
            // id on later launches only updates its name and description.
            for (i in 0..2) {
                var id: String = ""
                var name: String = ""
                var description: String = ""

                when (i) {
                    0 -> {
                        id = "122943"
                        name = "平台活动"
                        description = "商城新品上架"
                    }
                    1 -> {
                        id = "122944"
                        name = "系统公告"
                        description = "官方公告"

                    }
                    2 -> {
                        id = "122941"
                        name = "订单通知"
                        description = "订单补款及发货通知"

                    }
                }

                ChannelCompat.prepare()
                val mChannel =
                    ChannelCompat.createChannel(id, name)
                ChannelCompat.setDescription(description, mChannel)
                ChannelCompat.enableLights(mChannel)
                ChannelCompat.setLightColor(mChannel)
                ChannelCompat.enableVibration(mChannel)
                // Alternating off and on durations in milliseconds: wait 100, vibrate 200, pause
                // 300, and so on.
                mChannel.setVibrationPattern(
                    longArrayOf(
                        100,
                        200,
                        300,
                        400,
                        500,
                        400,
                        300,
                        200,
                        400
                    )
                )
                mNotificationManager.createNotificationChannel(mChannel)

            }
        }
        Analytics.getInstance()

        //用户已同意协议后再初始化其余服务
        if (Analytics.store.getBoolean("is_agreement_accep", false)) {
            // Skipped until the agreement flag is stored as true; on a fresh install the key is
            // absent and the false default applies.
            AppBootstrap.initServices()
        }
    }


    override fun onTerminate() {
        super.onTerminate()
        // Releases the router when the application terminates.
        ARouter.getInstance().destroy()
    }
}
