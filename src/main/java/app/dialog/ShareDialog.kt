/*
 * Shows share choices as a bottom sheet for one ShareBean carried in the fragment arguments.
 * createBinding verifies the dialog_share children and builds the binding. onViewCreated then
 * wires three text views to ShareObserver with action types 0, 1 and 2 through throttled click
 * streams, and the image view to ClickDispatcher with code 10. ShareObserver reads shareCallback
 * and shareBean back from this dialog when a click arrives.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ConstraintImageTripleTextBinding
import app.callback.ClickDispatcher
import click.ViewClicks
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.ShareBean
import java.util.concurrent.TimeUnit
import androidx.viewbinding.ViewBindings

class ShareDialog() :
    BaseBottomDialog<ConstraintImageTripleTextBinding>() {

    /** The share goes into the arguments, so the dialog that the system makes again has it too. */
    constructor(shareBean: ShareBean) : this() {
        arguments = Bundle().apply { putParcelable("data", shareBean) }
    }

    /**
     * Read from the arguments on every access; a dialog made with the no-argument constructor and
     * given no arguments throws here instead of returning null.
     */
    val shareBean: ShareBean get() = requireArguments().getParcelable("data")!!

    companion object {
        const val DEFAULT_INDEX = 0x0000000
    }

    /**
     * Set by the caller; if it is left null, the two share clicks still dismiss the dialog but
     * nothing is shared.
     */
    var shareCallback: ShareCallback? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.contentLayout.background = backgroundDrawable

        //微信好友
        ViewClicks.clicks(binding!!.detailView).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ShareObserver(this, 0))

        //微信朋友圈
        ViewClicks.clicks(binding!!.subtitleView).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ShareObserver(this, 1))

        //复制链接
        ViewClicks.clicks(binding!!.titleView).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ShareObserver(this, 2))

        // Unlike the three throttled streams above, which pass only the first click in each
        // one-second window, this plain listener reacts to every tap.
        binding!!.imageView.setOnClickListener(
            ClickDispatcher(
                this,
                10
            )
        )
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ConstraintImageTripleTextBinding {
        // Each child is looked up in a fixed order, and missingId is moved forward before each
        // lookup so that it names the one that failed.
        val root = inflater.inflate(R.layout.dialog_share, container, false)
        // Every required child must exist; the id of the first missing one is reported
        var missingId = R.id.dialogClose
        val closeView = ViewBindings.findChildViewById(root, R.id.dialogClose) as ImageView?
        if (closeView != null) {
            val layout = root as ConstraintLayout
            missingId = R.id.dialog_link_copy
            val linkCopyView = ViewBindings.findChildViewById(root, R.id.dialog_link_copy) as TextView?
            if (linkCopyView != null) {
                missingId = R.id.dialogTitle
                if (ViewBindings.findChildViewById(root, R.id.dialogTitle) as TextView? != null) {
                    missingId = R.id.dialog_wechat_circle
                    val wechatCircleView = ViewBindings.findChildViewById(root, R.id.dialog_wechat_circle) as TextView?
                    if (wechatCircleView != null) {
                        missingId = R.id.dialog_wechat_share
                        val wechatShareView = ViewBindings.findChildViewById(root, R.id.dialog_wechat_share) as TextView?
                        if (wechatShareView != null) {
                            // dialogTitle is only checked for presence, and the root layout fills
                            // two argument slots.
                            return ConstraintImageTripleTextBinding(
                                layout,
                                closeView,
                                layout,
                                linkCopyView,
                                wechatCircleView,
                                wechatShareView
                            )
                        }
                    }
                }
            }
        }
        // If only dialog_wechat_share is missing, every earlier check passes and the exception
        // names dialog_wechat_share.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getDimAmount(): Float {
        return 0.7f
    }

    override fun getAnimationStyle(): Int = R.style.BottomDialogAnimation
}
