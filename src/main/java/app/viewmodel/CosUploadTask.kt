package app.viewmodel

import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import upload.UploadCallback

/**
 * The end of a COS upload, run on the main thread: kind 4 a finished upload (the view model, the
 * upload result, the callback), kind 5 a failed one (the view model, the callback, the client
 * exception). notificationResult gets the file's address, or "" when the upload failed.
 */
class CosUploadTask(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                val viewModel = first as ShopViewModel
                val result = second as COSXMLUploadTask.COSXMLUploadTaskResult
                val callback = third as UploadCallback?
                viewModel.notificationResult.setValue(result.accessUrl)
                callback?.onNext(result.accessUrl)
                callback?.onComplete()
            }

            else -> {
                val viewModel = first as ShopViewModel
                val callback = second as UploadCallback?
                val exception = third as CosXmlClientException?
                viewModel.notificationResult.setValue("")
                // onComplete follows onError, so callers see the upload end on failure as well.
                callback?.onError(exception)
                callback?.onComplete()
            }
        }
    }
}
