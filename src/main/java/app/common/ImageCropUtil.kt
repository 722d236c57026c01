/*
 * Helpers for choosing and cropping an image: showPhotoChoice opens a bottom sheet whose camera
 * and album rows hand off to DialogClickHandler, startCrop launches UCrop on a chosen image, and
 * copyToTempFile copies a content URI into the cache. captureFile is set by PhotoPickObserver
 * before a camera shot. startCrop overwrites outputFile on every call, possibly with null.
 */
package app.common

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.callback.ClickDispatcher
import app.delivery.BaseViewBindingFragment
import app.delivery.MineFragment
import cn.evbevan.cookapp.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

object ImageCropUtil {

    /**
     * Camera target file; null when building its path failed.
     */
    var captureFile: File? = null
    var outputFile: File? = null

    /**
     * Starts a square crop of sourceUri, capped at width by height. Both limits default to the
     * screen width, so by default the result is at most a screen-width square. The result goes to
     * the fragment's onActivityResult when fragment is non-null, else to the activity's.
     */
    @JvmStatic
    fun startCrop(
        sourceUri: Uri,
        context: AppCompatActivity,
        fragment: BaseViewBindingFragment<*>? = null,
        width: Int = context.resources.displayMetrics.widthPixels,
        height: Int = context.resources.displayMetrics.widthPixels
    ) {
        var image: File? = null
        try {
            // The timestamp is to the second, so two crops within one second get the same name.
            val imageName = "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + "_CROP.jpg"
            File(context.getExternalFilesDir(null)?.absolutePath + File.separator + "capture").apply {
                if (!exists()) {
                    mkdirs()
                }
                // From Android 11 (R) on, the name is placed in the public Pictures directory and
                // registered in MediaStore; older versions use the app-specific capture directory
                // created above.
                image = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                                + File.separator + imageName
                    ).also {
                        context.contentResolver.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            ContentValues().apply {
                                put(MediaStore.Files.FileColumns.DATA, it.absolutePath)
                                put(MediaStore.MediaColumns.DISPLAY_NAME, imageName)
                                put(MediaStore.Files.FileColumns.MIME_TYPE, "image/jpeg")
                            })
                    }
                } else {
                    File(absolutePath + File.separator + imageName)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        this.outputFile = image
        // UCrop writes into a new temp file in the cache, exposed through the app's FileProvider
        // authority.
        val uCrop: UCrop = UCrop.of(
            sourceUri,
            FileProvider.getUriForFile(
                context, "cn.evbevan.cookapp.fileProvider",
                File.createTempFile("CROP_", ".jpg", context.applicationContext.cacheDir)
            )
        ).withOptions(UCrop.Options().apply {
            withAspectRatio(1.0f, 1.0f)
            withMaxResultSize(width, height)
        })
        fragment?.let { uCrop.start(context, it) } ?: uCrop.start(context)
    }

    fun showPhotoChoice(context: AppCompatActivity, fragment: MineFragment?) {
        val photoDialog = BottomSheetDialog(context)
        val dboxTakePhoto: View = LayoutInflater.from(context).inflate(R.layout.dialog_photo_choose, null)
        val tvAlbum: TextView = dboxTakePhoto.findViewById(R.id.dialog_album_choose)!!
        val tvCamera: TextView = dboxTakePhoto.findViewById(R.id.dialog_camera_choose)!!
        val tvCancel: TextView = dboxTakePhoto.findViewById(R.id.dialog_cancel)!!
        tvCamera.setOnClickListener(DialogClickHandler(0, context, photoDialog, fragment))
        tvAlbum.setOnClickListener(DialogClickHandler(1, context, photoDialog, fragment))
        tvCancel.setOnClickListener(ClickDispatcher(photoDialog, 17))
        photoDialog.setContentView(dboxTakePhoto)
        // Makes the sheet's container background transparent, leaving only the inflated layout's
        // drawing visible.
        if (photoDialog.window != null) {
            val sourceLayout: ViewGroup? = photoDialog.window?.findViewById(R.id.design_bottom_sheet)
            if (sourceLayout != null) {
                sourceLayout.setBackgroundResource(R.color.transparent)
            }
        }
        photoDialog.show()
    }

    /**
     * Copies the content at uri into a new cache temp file and returns it. Returns null when the
     * resolver gives no stream; I/O errors propagate. Both streams are closed by use.
     */
    fun copyToTempFile(context: Context, uri: Uri): File? {
        context.contentResolver.openInputStream(uri)?.let { input ->
            input.use { input1 ->
                File.createTempFile("CROP_", ".jpg", context.applicationContext.cacheDir).let { output ->
                    FileOutputStream(output).use { output1 ->
                        val buffer = ByteArray(1024)
                        // Copies in 1 KB chunks: a 2500-byte image is read as 1024, 1024 and 452
                        // bytes, then -1 ends the loop.
                        while (true) {
                            val bytes: Int = input1.read(buffer)
                            if (bytes == -1) {
                                break
                            } else {
                                output1.write(buffer, 0, bytes)
                            }
                        }
                        output1.flush()
                    }
                    return output
                }
            }
        }
        return null
    }

}
