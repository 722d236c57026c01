/*
 * Receives a permission answer and, if it is granted, starts the camera or the gallery for a
 * result. The constructor chosen fixes the mode: argument order (fragment, activity) means
 * gallery, and (activity, fragment) means camera. Results come back with request code 101 for the
 * camera and 103 for the gallery. They go to the fragment when one was given, else to the
 * activity. The camera path also stores its target file in ImageCropUtil.captureFile.
 */
package app.common

import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.delivery.BaseViewBindingFragment
import cn.evbevan.cookapp.bean.TpObserver
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class PhotoPickObserver : TpObserver {
    private val callback: BaseViewBindingFragment<*>?
    private val activity: AppCompatActivity

    // 0: take a photo with the camera, 1: pick an image from the gallery
    private val mode: Int

    /**
     * Only the parameter order separates this gallery constructor from the camera one below.
     */
    constructor(fragment: BaseViewBindingFragment<*>?, activity: AppCompatActivity) : super() {
        this.mode = 1
        this.callback = fragment
        this.activity = activity
    }

    constructor(activity: AppCompatActivity, fragment: BaseViewBindingFragment<*>?) : super() {
        this.mode = 0
        this.activity = activity
        this.callback = fragment
    }

    /**
     * Passes the answer to the parent's onNext before acting, in both modes; a denied answer
     * starts nothing.
     */
    fun handleResult(granted: Boolean) {
        when (mode) {
            0 -> {
                super.onNext(granted)
                if (granted) {
                    var outputFile: File? = null
                    try {
                        val parentDir = File(
                            activity.getExternalFilesDir(null)
                                ?.absolutePath + File.separator + "capture"
                        )
                        if (!parentDir.exists()) {
                            parentDir.mkdirs()
                        }
                        // Uses the same second-resolution naming and the same capture directory as
                        // ImageCropUtil.startCrop.
                        val imageName = "IMG_" + SimpleDateFormat(
                            "yyyyMMdd_HHmmss"
                        ).format(Date()) + "_CROP.jpg"
                        outputFile = File(parentDir.absolutePath + File.separator + imageName)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // Set even when null, so a failed path build clears any earlier capture file.
                    ImageCropUtil.captureFile = outputFile
                    outputFile?.let { file ->
                        val intent = Intent("android.media.action.IMAGE_CAPTURE").apply {
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            putExtra(
                                "output", FileProvider.getUriForFile(
                                    activity, "cn.evbevan.cookapp.fileProvider", file
                                )
                            )
                            putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                        }
                        // Launches only if some activity handles the capture intent; otherwise
                        // nothing starts.
                        if (intent.resolveActivity(activity.packageManager) != null) {
                            callback?.startActivityForResult(intent, 101) ?: activity.startActivityForResult(
                                intent, 101
                            )
                        } else if (intent.resolveActivity(activity.packageManager) != null) {
                            callback?.startActivityForResult(intent, 101) ?: activity.startActivityForResult(
                                intent, 101
                            )
                        }
                    }
                }
            }
            else -> {
                super.onNext(granted)
                if (granted) {
                    callback?.startActivityForResult(
                        Intent(
                            "android.intent.action.PICK",
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        ), 103
                    ) ?: activity.startActivityForResult(
                        Intent(
                            "android.intent.action.PICK",
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        ), 103
                    )
                }
            }
        }
    }

    /**
     * Both modes route the same way; a non-Boolean value throws ClassCastException.
     */
    override fun onNext(value: Any) {
        when (mode) {
            0 -> handleResult(value as Boolean)
            else -> handleResult(value as Boolean)
        }
    }
}
