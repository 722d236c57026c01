/*
 * Hands a COS upload's outcome to the UI thread by wrapping the owner, the callback and either the
 * upload result or the client exception in a CosUploadTask that it posts through the activity's
 * runOnUiThread.
 */
package app.viewmodel

import android.content.Context
import callback.BaseActivity
import app.viewmodel.CosUploadTask as MultiTaskRunnable
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import upload.UploadCallback

class CosUploadListener(
    val context: Context,
    val owner: ShopViewModel,
    val resultCallback: UploadCallback?
) : CosXmlResultListener {

    override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
        // This is an unchecked cast, so any other result type throws ClassCastException.
        val uploadResult = result as COSXMLUploadTask.COSXMLUploadTaskResult
        // Only a BaseActivity context posts anything; with any other context the result is dropped
        // and the callback never runs.
        if (context is BaseActivity<*>) {
            context.runOnUiThread(MultiTaskRunnable(4, owner, uploadResult, resultCallback))
        }
    }

    override fun onFail(request: CosXmlRequest, clientException: CosXmlClientException?, serviceException: CosXmlServiceException?) {
        if (context is BaseActivity<*>) {
            // Only the client exception is passed on; the service exception is not forwarded.
            context.runOnUiThread(MultiTaskRunnable(5, owner, resultCallback, clientException))
        }
    }
}
