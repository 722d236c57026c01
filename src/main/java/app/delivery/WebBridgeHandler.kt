/*
 * Serves calls from the web page bridge, and the type given at construction picks one action for
 * every call. The method argument carries the page's input as a flag, text or JSON, and
 * callback.respond sends a string back to the page. The actions read or set the MainActivity
 * bottom bar, return the session token, copy text, close the activity, vibrate, or open a payment
 * or share dialog. Branches that reach the activity or context use requireActivity or
 * requireContext, which throw if the owning WebViewFragment is detached when handle runs.
 */
package app.delivery

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import app.binding.BottomNavPagerBinding
import app.bridge.JsBridgeListener
import app.bridge.StringStorage
import app.callback.ShareImageTarget
import app.common.LoginHelper
import androidx.core.content.ContextCompat
import app.dialog.PayDialogFragment2
import app.dialog.ShareDialog
import app.config.Analytics as AppPreferences
import session.UserSession
import cn.evbevan.cookapp.MainActivity
import cn.evbevan.cookapp.bean.EggItemBean
import cn.evbevan.cookapp.bean.ShareBean
import com.bumptech.glide.Glide
import com.google.gson.GsonBuilder

// Handles one web page bridge call; type selects which call this instance serves.
class WebBridgeHandler(val owner: WebViewFragment, val type: Int) : JsBridgeListener {
    override fun handle(method: String, callback: StringStorage) {
        when (this.type) {
            0 -> {
                val i2 = WebViewFragment.DEFAULT_VALUE
                // Only a MainActivity host has this bottom bar, so under any other activity no
                // response is sent. The answer is "true" only when the bar is GONE; INVISIBLE also
                // gives "false".
                if (owner.requireActivity() is MainActivity) {
                    val requireActivity = owner.requireActivity() as MainActivity
                    val bottomNav = (requireActivity.binding as BottomNavPagerBinding).activityBottomBar
                    callback.respond(if (bottomNav.visibility == android.view.View.GONE) "true" else "false")
                }
            }
            1 -> {
                val i3 = WebViewFragment.DEFAULT_VALUE
                if (owner.requireActivity() is MainActivity) {
                    val requireActivity2 = owner.requireActivity() as MainActivity
                    val bottomNav2 = (requireActivity2.binding as BottomNavPagerBinding).activityBottomBar
                    // This is the setter matching type 0. Only the exact string "true" hides the
                    // bar with GONE, and any other value, including an empty string, makes it
                    // VISIBLE.
                    bottomNav2.visibility = if (method == "true") android.view.View.GONE else android.view.View.VISIBLE
                }
            }
            2 -> {
                val i4 = WebViewFragment.DEFAULT_VALUE
                val userBean = UserSession.getInstance().getLoginBean()
                // A null or empty token sends the user to login and returns nothing to the page.
                // Otherwise the token is read again and returned, falling back to an empty string
                // if the bean is null on that second read.
                if (TextUtils.isEmpty(userBean?.token)) {
                    LoginHelper.navigateToLogin(owner.requireContext(), "login")
                } else {
                    val userBean2 = UserSession.getInstance().getLoginBean()
                    callback.respond(userBean2?.token ?: "")
                }
            }
            3 -> {
                val i5 = WebViewFragment.DEFAULT_VALUE
                // Empty or null text is not copied, so the clipboard keeps its current contents.
                // "label" is only the ClipData description.
                if (!TextUtils.isEmpty(method)) {
                    val clipboardManager = owner.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val newPlainText = ClipData.newPlainText("label", method)
                    clipboardManager.setPrimaryClip(newPlainText)
                }
            }
            4 -> {
                val i6 = WebViewFragment.DEFAULT_VALUE
                owner.requireActivity().finish()
            }
            5 -> {
                // The vibrate_switch preference gates this branch and defaults to true when unset.
                // On API 26 and later, a 150 ms one-shot effect runs with amplitude -1, which is
                // VibrationEffect.DEFAULT_AMPLITUDE. Older versions use the 150 ms vibrate call.
                if (AppPreferences.getInstance().getBoolean("vibrate_switch", true)) {
                    val vibrator = ContextCompat.getSystemService(owner.requireContext(), Vibrator::class.java)
                    if (vibrator != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val createOneShot = VibrationEffect.createOneShot(150, -1)
                            vibrator.vibrate(createOneShot)
                        } else {
                            vibrator.vibrate(150L)
                        }
                    }
                }
            }
            6 -> {
                val i7 = WebViewFragment.DEFAULT_VALUE
                val gsonBuilder = GsonBuilder()
                val a3 = gsonBuilder.create()
                // Gson returns null for empty input, so no dialog opens in that case; malformed
                // JSON throws out of handle.
                val eggItemBean = a3.fromJson(method, EggItemBean::class.java) as EggItemBean?
                if (eggItemBean != null) {
                    val payDialogFragment2 = PayDialogFragment2()
                    payDialogFragment2.itemId = eggItemBean.itemId
                    // EggItemSaver is handed the bridge callback and the dialog itself. The dialog
                    // cannot be dismissed by the user, sits at the bottom and has height -2, which
                    // is ViewGroup.LayoutParams.WRAP_CONTENT.
                    payDialogFragment2.payCallback = EggItemSaver(callback, payDialogFragment2)
                    payDialogFragment2.cancelable = false
                    payDialogFragment2.gravity = android.view.Gravity.BOTTOM
                    payDialogFragment2.height = -2
                    payDialogFragment2.showDialog(owner.requireActivity().supportFragmentManager)
                }
            }
            else -> {
                val i8 = WebViewFragment.DEFAULT_VALUE
                val gsonBuilder2 = GsonBuilder()
                val a4 = gsonBuilder2.create()
                val shareBean = a4.fromJson(method, ShareBean::class.java) as ShareBean?
                if (shareBean != null) {
                    val shareDialog = ShareDialog(shareBean)
                    // The share image loads as a bitmap tied to the fragment's lifecycle through
                    // Glide.with(owner), into a ShareImageTarget built with the dialog, the
                    // fragment, the bean and 1. The dialog is shown without waiting for that load
                    // to finish.
                    val request = Glide.with(owner).asBitmap().load(shareBean.image)
                    val target = ShareImageTarget(shareDialog, owner, shareBean, 1)
                    request.into(target)
                    shareDialog.gravity = android.view.Gravity.BOTTOM
                    shareDialog.height = -2
                    shareDialog.showDialog(owner.requireActivity().supportFragmentManager)
                }
            }
        }
    }
}
