package app.callback

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import cn.evbevan.cookapp.activity.ProductDetailActivity
import cn.evbevan.cookapp.bean.ShareBean
import app.delivery.WebViewFragment
import app.dialog.ShareDialog
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.callback.ShareTask as ShareErrorPlaceholder
import app.callback.ShareTaskWithImage as ShareBitmapTarget

/**
 * 图片加载回调，把加载结果交给 [target] 作为待执行的分享操作。
 *
 * @property target 分享执行对象
 * @property context 上下文（ProductDetailActivity 或 WebViewFragment）
 * @property shareBean 分享载荷
 */
class ShareImageTarget(
    val target: ShareDialog,
    val context: Any,
    val shareBean: ShareBean,
    val kind: Int,
) : CustomTarget<Bitmap>() {
    /**
     * A failed load still sets shareCallback, to a placeholder action that carries no bitmap.
     */
    override fun onLoadFailed(placeholder: Drawable?) {
        when (kind) {
            // Kind 0 requires context to be a ProductDetailActivity. Any other kind requires a
            // WebViewFragment. A mismatch throws ClassCastException at the cast.
            KIND_PRODUCT_PROMO -> {
                target.shareCallback = ShareErrorPlaceholder(
                    context as ProductDetailActivity,
                    shareBean,
                    0,
                )
            }
            else -> {
                target.shareCallback = ShareErrorPlaceholder(
                    context as WebViewFragment,
                    shareBean,
                    1,
                )
            }
        }
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        when (kind) {
            // Both branches are identical, and resource must be a Bitmap.
            KIND_PRODUCT_PROMO -> setBitmap(resource as Bitmap)
            else -> setBitmap(resource as Bitmap)
        }
    }

    /**
     * The target draws into no view, so there is nothing to reset; the share set by the load stays.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    fun setBitmap(bitmap: Bitmap) {
        when (kind) {
            KIND_PRODUCT_PROMO -> {
                // A later successful load replaces any placeholder already stored in shareCallback.
                target.shareCallback = ShareBitmapTarget(
                    context as ProductDetailActivity,
                    shareBean,
                    bitmap,
                    0,
                )
            }
            else -> {
                target.shareCallback = ShareBitmapTarget(
                    context as WebViewFragment,
                    shareBean,
                    bitmap,
                    1,
                )
            }
        }
    }

    private companion object {
        const val KIND_PRODUCT_PROMO = 0
    }
}
