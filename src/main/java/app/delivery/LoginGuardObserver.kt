/*
 * Guards MineFragment entry points behind login. Every kind first passes the value to
 * TpObserver.onNext and then checks LoginHelper. A logged-in user is taken to the target for that
 * kind; anyone else goes to the login screen with the "login" argument. Kinds 0 and 1 open
 * /user/wallet, and kind 1 adds position 1. Kind 2 opens /user/vip with type 1. Kind 3 shows the
 * photo choice from ImageCropUtil. Kind 4 opens /user/setting, and any other kind opens
 * /user/collection. The emitted value is never read here.
 */
package app.delivery

import androidx.appcompat.app.AppCompatActivity
import app.common.ImageCropUtil
import app.common.LoginHelper
import cn.evbevan.cookapp.bean.TpObserver
import com.alibaba.android.arouter.launcher.ARouter

    /**
     * kind is fixed per instance, so each entry point needs its own observer built with its own
     * kind.
     */
    internal class LoginGuardObserver(val fragment : MineFragment, private val kind : Int) : TpObserver(){

        override fun onNext(t: Any) {
            when (kind) {
                0 -> {
                    super.onNext(t)
                    if (LoginHelper.isLoggedIn()) {
                        // This branch navigates with the nullable fragment.context, while the
                        // login branch uses requireContext, which throws when the fragment is not
                        // attached.
                        ARouter.getInstance().build(
                            "/user/wallet"
                        ).greenChannel().navigation(fragment.context)
                    } else {
                        LoginHelper.navigateToLogin(
                            fragment.requireContext(), "login"
                        )
                    }
                }

                1 -> {
                    super.onNext(t)
                    if (LoginHelper.isLoggedIn()) {
                        ARouter.getInstance().build(
                            "/user/wallet"
                        ).greenChannel().withInt("position", 1
                        ).navigation(fragment.context)
                    } else {
                        LoginHelper.navigateToLogin(
                            fragment.requireContext(), "login"
                        )
                    }
                }

                2 -> { //vip
                    super.onNext(t)
                    if (LoginHelper.isLoggedIn()) {
                        ARouter.getInstance().build(
                            "/user/vip"
                        ).greenChannel().withInt("type",
                            1
                        ).navigation(fragment.context)
                    } else {
                        LoginHelper.navigateToLogin(
                            fragment.requireContext(), "login"
                        )
                    }
                }

                3 -> { //头像
                    super.onNext(t)
                    if (LoginHelper.isLoggedIn()) {
                        // requireActivity is cast to AppCompatActivity, so a host activity of any
                        // other type throws ClassCastException. The fragment is passed as the
                        // second argument alongside the activity.
                        ImageCropUtil.showPhotoChoice(
                            fragment.requireActivity() as AppCompatActivity,
                            fragment
                        )
                    } else {
                        LoginHelper.navigateToLogin(
                            fragment.requireContext(), "login"
                        )
                    }
                }

                4 -> {//设置
                    super.onNext(t)
                    if (LoginHelper.isLoggedIn()) {
                        // The setting and collection routes pass requireContext, so they throw
                        // when the fragment is detached rather than navigating with null.
                        ARouter.getInstance().build("/user/setting"
                        ).greenChannel().navigation(fragment.requireContext())
                    } else {
                        LoginHelper.navigateToLogin(
                            fragment.requireContext(), "login"
                        )
                    }
                }

                else -> { //收藏
                    super.onNext(t)
                    if (LoginHelper.isLoggedIn()) {
                        ARouter.getInstance().build("/user/collection"
                        ).greenChannel().navigation(fragment.requireContext())
                    } else {
                        LoginHelper.navigateToLogin(
                            fragment.requireContext(), "login"
                        )
                    }
                }
            }
        }
    }
