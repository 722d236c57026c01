/*
 * Fills binding fields on the activity when a ViewStub inflates, choosing the target from the kind
 * passed in. Kind 0 branches on the activity's stub layout id to build a delete, expand or
 * edit-done binding. Any other kind builds the mall binding on a ShopMallActivity. Each branch
 * looks up its required child views first and throws a NullPointerException naming the missing id,
 * so a binding field is set only when all its views exist. Every branch casts the inflated root to
 * ConstraintLayout.
 */
package app.callback

import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import callback.BaseActivity
import androidx.constraintlayout.widget.ConstraintLayout

import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.ShopMallActivity
import app.binding.ConstraintImageTextAltBinding
import app.binding.ConstraintTextModeBinding
import app.binding.ModeViewBinding
import androidx.viewbinding.ViewBindings

/**
 * ViewStub 膨胀监听器，为 BaseActivity 及 ShopMallActivity 绑定占位布局。
 *
 * @property activity 所属 Activity
 */
class StubInflateListener(
    val activity: BaseActivity<*>,
    val kind: Int,
) : ViewStub.OnInflateListener {
    override fun onInflate(stub: ViewStub, inflated: View) {
        when (kind) {
            KIND_DEL -> {
                // The choice rests on the activity's stub layout id, not on the stub passed in.
                val layoutId = activity.stubLayoutId()
                if (layoutId == R.layout.stub_del) {
                    val del = ViewBindings.findChildViewById(inflated, R.id.stubDel) as TextView?
                    if (del == null) {
                        // getResourceName gives the id's full resource name for the error message.
                        throw NullPointerException(
                            "Missing required view with ID: "
                                .plus(inflated.resources.getResourceName(R.id.stubDel))
                        )
                    }
                    // This binding gets a trailing 0, while the mall branch builds the same
                    // binding type with 1.
                    activity.delBinding = ConstraintTextModeBinding(inflated as ConstraintLayout, del, 0)
                } else if (layoutId == R.layout.stub_expand) {
                    val delBottomView = ViewBindings.findChildViewById(inflated, R.id.fragmentBagExpand) as TextView?
                    if (delBottomView == null) {
                        throw NullPointerException(
                            "Missing required view with ID: "
                                .plus(inflated.resources.getResourceName(R.id.fragmentBagExpand))
                        )
                    }
                    val delBottomViewIcon = ViewBindings.findChildViewById(inflated, R.id.fragmentBagExpandIcon) as ImageView?
                    if (delBottomViewIcon == null) {
                        throw NullPointerException(
                            "Missing required view with ID: "
                                .plus(inflated.resources.getResourceName(R.id.fragmentBagExpandIcon))
                        )
                    }
                    // The inflated view is passed both as the root ConstraintLayout and as the
                    // last argument.
                    activity.expandBinding = ConstraintImageTextAltBinding(
                        inflated as ConstraintLayout,
                        delBottomView,
                        delBottomViewIcon,
                        inflated,
                    )
                } else {
                    // Any layout id other than stub_del and stub_expand falls through to the
                    // edit-done binding.
                    val done = ViewBindings.findChildViewById(inflated, R.id.activity_edit_done) as Button?
                    if (done == null) {
                        throw NullPointerException(
                            "Missing required view with ID: "
                                .plus(inflated.resources.getResourceName(R.id.activity_edit_done))
                        )
                    }
                    activity.editDoneBinding = ModeViewBinding(inflated as ConstraintLayout, done, 1)
                }
            }
            else -> {
                // Any kind other than 0 lands here, and the cast below throws ClassCastException
                // unless the activity is a ShopMallActivity.
                val mall = ViewBindings.findChildViewById(inflated, R.id.activity_mall) as TextView?
                if (mall == null) {
                    throw NullPointerException(
                        "Missing required view with ID: "
                            .plus(inflated.resources.getResourceName(R.id.activity_mall))
                    )
                }
                (activity as ShopMallActivity).mStubMallBinding =
                    ConstraintTextModeBinding(inflated as ConstraintLayout, mall, 1)
            }
        }
    }

    companion object {
        private const val KIND_DEL = 0
    }
}
