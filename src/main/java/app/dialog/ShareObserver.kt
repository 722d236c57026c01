/*
 * Handles throttled clicks from ShareDialog by action type. Types 0 and 1 forward that number to
 * the dialog's shareCallback, and any other value copies the share URL to the clipboard and shows
 * a toast. Every branch then dismisses the dialog.
 */
package app.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.util.ToastUtils
import cn.evbevan.cookapp.bean.TpObserver

class ShareObserver(

    private val dialog: ShareDialog,

    private val actionType: Int,

) : TpObserver() {

    override fun onNext(t: Any) {
        when (actionType) {

            0 -> {

                super.onNext(t)

                dialog.shareCallback?.share(0)

                dialog.dismissSafely()
            }

            1 -> {
                super.onNext(t)

                dialog.shareCallback?.share(1)

                dialog.dismissSafely()
            }

            else -> {
                super.onNext(t) //点击分享触发onNext
                val clipboard =
                    dialog.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Throws through the dialog's shareBean getter if the arguments hold no share.
                val clip = ClipData.newPlainText("label", dialog.shareBean.url)
                clipboard.setPrimaryClip(clip)
                ToastUtils.show("已复制")

                dialog.dismissSafely()
            }

        }
    }
}
