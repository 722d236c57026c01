package app.common

import android.Manifest
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import app.delivery.BaseViewBindingFragment
import com.bumptech.glide.DialogButtonListener
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

/**
 * The answer to the explanation shown before a photo is taken (kind 0) or picked (kind 1): on
 * confirm the permission is asked for, and PhotoPickObserver opens the camera or the gallery when
 * it is granted.
 */
class PhotoPermissionListener(
    val activity: AppCompatActivity,
    val fragment: BaseViewBindingFragment<*>?,
    val kind: Int
) : DialogButtonListener() {

    override fun onConfirm() {
        val permission = when {
            kind == 0 -> Manifest.permission.CAMERA
            Build.VERSION.SDK_INT >= 33 -> Manifest.permission.READ_MEDIA_IMAGES
            else -> Manifest.permission.READ_EXTERNAL_STORAGE
        }
        val observer = if (kind == 0) PhotoPickObserver(activity, fragment) else PhotoPickObserver(fragment, activity)
        Observable.just(RxPermissions.TRIGGER)
            .compose(RxPermissions(activity).ensureEach<Any>(permission))
            .map { it.granted }
            .subscribe(observer)
    }
}
