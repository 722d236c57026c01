/*
 * Binds an avatar, a user name and a change-binding text under a fixed toolbar title. bindView
 * checks five views and keeps three of them plus the root. initViewModel routes three
 * NotificationViewModel streams to BindChangeHandler, numbered 0, 1 and 2, and then asks the view
 * model to fetch settings.
 */
package cn.evbevan.cookapp.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.binding.AvatarBinding
import androidx.viewbinding.ViewBinding
import callback.BaseActivity
import app.callback.BindChangeHandler
import app.observer.FunctionObserver
import app.viewmodel.NotificationViewModel
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.facade.annotation.Route
import androidx.viewbinding.ViewBindings
import de.hdodenhof.circleimageview.CircleImageView

@Route(path = "/bind/change")
class BindChangeActivity : BaseActivity<ViewBinding>() {
    lateinit var mViewModel: NotificationViewModel
    override fun usesTitleBar(): Boolean = true

    override fun bindView(view: View): ViewBinding {
        // id follows each lookup so the error names the missing view
        var id = R.id.activityBindDes
        if ((ViewBindings.findChildViewById(view, R.id.activityBindDes) as TextView?) != null) {
            id = R.id.activityChangeBind
            val changeBindText = ViewBindings.findChildViewById(view, R.id.activityChangeBind) as TextView?
            if (changeBindText != null) {
                id = R.id.activityTopIcon
                if ((ViewBindings.findChildViewById(view, R.id.activityTopIcon) as ImageView?) != null) {
                    id = R.id.activityUserAvatar
                    val avatarImage = ViewBindings.findChildViewById(view, R.id.activityUserAvatar) as CircleImageView?
                    if (avatarImage != null) {
                        id = R.id.activityUserName
                        val userNameText = ViewBindings.findChildViewById(view, R.id.activityUserName) as TextView?
                        if (userNameText != null) {
                            // The root is cast to ConstraintLayout, so a layout with any other
                            // root type fails here with a ClassCastException rather than the
                            // missing-view error.
                            return AvatarBinding(view as ConstraintLayout, changeBindText, avatarImage, userNameText)
                        }
                    }
                }
            }
        }
        // id holds the first view that was not found; for example, it is activityTopIcon when only
        // that view is absent.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_change
    }

    override fun initView() {
        // The title is a literal string here, not a string resource.
        toolbarBinding!!.titleText.text = "更换支付宝"
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(NotificationViewModel::class.java)
        // Each stream gets its own handler index, 0 to 2, so one handler class can tell
        // notifications, paged messages and messages apart.
        mViewModel.notificationsLive.observe(this, FunctionObserver(4, BindChangeHandler(this, 0)))
        mViewModel.pagedMessagesLive.observe(this, FunctionObserver(4, BindChangeHandler(this, 1)))
        mViewModel.messagesLive.observe(this, FunctionObserver(4, BindChangeHandler(this, 2)))
        // Fetching starts only after all three observers are attached.
        mViewModel.fetchSettings()
    }
}
