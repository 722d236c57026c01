/*
 * Passes a URL to a WebViewFragment. The URL comes from the route extras, or from the url query
 * parameter of the intent's data URI, which takes precedence. The showTitle extra drives both the
 * title bar and full-screen overrides. When showTitle is false, the activity turns immersive, uses
 * a background drawable and may swallow the back key. A type of "logout" also reveals a logout
 * control wired to ActionObserver.
 */
package cn.evbevan.cookapp.activity

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowInsets
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.binding.TitleBinding
import app.callback.ActionObserver
import app.callback.ActivityResultObserver
import callback.BaseActivity
import app.viewmodel.AuthViewModel
import app.ui.ToolbarUtils as StatusBars
import skincolor.ColorCompat
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.delivery.WebViewFragment
import click.ViewClicks
import java.util.concurrent.TimeUnit

@Route(path = "/main/web")
class WebActivity: BaseActivity<ViewBinding>()
{
    companion object{
        const val DEFAULT_SHOW_FLAG = 0
    }

    @JvmField
    var url:String? = null
    @JvmField
    var type: String? = null
    @JvmField
    var title: String? = null
    @JvmField
    var showTitle = true

    lateinit var mLoginViewModel: AuthViewModel

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun shouldShowTitleBar(): Boolean = showTitle
    override fun isFullScreen(): Boolean = showTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, so any override the base onCreate may call, such as
        // shouldShowTitleBar, already sees the intent's showTitle.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if(!showTitle){
            // 底部虚拟导航栏的高度
            val navigationBarHeight = window.decorView.run{
                // API 30 and up read the navigation-bar inset type, and older versions use the
                // deprecated system window inset. A missing inset counts as 0, which is below 80
                // and so blocks BACK.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    this.rootWindowInsets
                        ?.getInsets(WindowInsets.Type.navigationBars())
                        ?.bottom ?: 0
                }else{
                    @Suppress("DEPRECATION")
                    rootWindowInsets?.systemWindowInsetBottom ?: 0
                }
            }
            // The inset is in pixels. With a 48 px bottom inset, the first BACK press is consumed
            // and nothing happens. With a 126 px inset, or on repeated BACK events, the key goes
            // to the default handling.
            return if(navigationBarHeight < 80){
                // 按下返回键的时候
                if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                    true
                }else{
                    super.onKeyDown(keyCode, event)
                }
            } else {
                super.onKeyDown(keyCode, event)
            }
        }else{
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun createViewBinding(view: View): ViewBinding {
        return TitleBinding.bind(view)
    }

    override fun initViews() {
        if(!showTitle ){
            StatusBars.setImmersive(this)
            toolbarBinding!!.contentLayout.background = ColorCompat.getDrawable(this, R.drawable.icon_test_bg)
        }

        // TextUtils.isEmpty treats null and an empty string alike, so either falls back to the app
        // name.
        if(!TextUtils.isEmpty(title)){
            toolbarBinding!!.titleText.text = title
        }else{
            toolbarBinding!!.titleText.text = getString(R.string.app_name)
        }

        if (type == "logout") {
            // 进入登陆注销页面
            toolbarBinding!!.contentLayout.setBackgroundResource(R.color.white)
            (binding() as TitleBinding).activityLogout.visibility = View.VISIBLE
            ViewClicks.clicks((binding() as TitleBinding).activityLogout).throttleFirst(1, TimeUnit.SECONDS).subscribe(ActionObserver(
                this, 9))
        }

        if (intent.data != null) {
            // A data URI overrides any url extra; if it has no url query parameter, url becomes
            // null.
            url = intent.data!!.getQueryParameter("url")
        }

        val fragment = WebViewFragment()
        fragment.arguments = Bundle().apply { putString("url", url) }
        supportFragmentManager.beginTransaction().add(R.id.activity_web_container,
            fragment).commit()
    }

    override fun initViewModel() {
        mLoginViewModel = ViewModelProvider(this)[AuthViewModel::class.java]
        mLoginViewModel.loginTrigger.observe(this,ActivityResultObserver(this, 3))
    }


}
