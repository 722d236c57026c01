/*
 * Handles clicks for the photo-choice sheet and for notice dialogs. kind picks the branch, and the
 * three Any? arguments are cast to the types that branch expects, so a mismatched pairing fails
 * with ClassCastException only when the view is clicked.
 */
package app.common

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.delivery.BaseViewBindingFragment
import app.dialog.InputDialogFragment
import cn.evbevan.cookapp.view.TrendOrderView
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogClickHandler(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Camera option: shows the permission explanation with a kind-0 listener, then closes
            // the bottom sheet; fragment may be null.
            0 -> {
                val taskActivity = first as AppCompatActivity
                val photoDialog = second as BottomSheetDialog
                val fragment = third as BaseViewBindingFragment<*>?
                val inputDialogFragment = InputDialogFragment().apply {
                    title = "拍照权限申请说明"
                    content = "用于在添加、制作、上传图片等场景中读取和写入相册"
                    listener = PhotoPermissionListener(taskActivity, fragment, 0)
                }
                inputDialogFragment.showDialog(taskActivity.supportFragmentManager)
                // The sheet is dismissed after the dialog is shown, so the explanation takes its
                // place.
                photoDialog.dismiss()
            }

            // Album option: same flow as kind 0, but with a kind-1 listener and its own title.
            1 -> {
                val activity = first as AppCompatActivity
                val dialogFragment = second as BottomSheetDialog
                val fragment = third as BaseViewBindingFragment<*>?
                val inputDialogFragment = InputDialogFragment().apply {
                    title = "照片权限申请说明"
                    content = "用于在添加、制作、上传图片等场景中读取和写入相册"
                    listener = PhotoPermissionListener(activity, fragment, 1)
                }
                inputDialogFragment.showDialog(activity.supportFragmentManager)
                dialogFragment.dismiss()
            }

            else -> {
                val msg = first as String?
                val title = second as String
                val trendView = third as TrendOrderView
                trendView.run {
                    val inputDialogFragment = InputDialogFragment().apply {
                        content = msg
                        this.title = title
                        cancelText = "gone"
                        confirmText = "知道了"
                    }
                    // The view's context must be an AppCompatActivity, or this cast throws.
                    val activity = context as AppCompatActivity
                    inputDialogFragment.showDialog(activity.supportFragmentManager)
                }
            }
        }
    }
}
