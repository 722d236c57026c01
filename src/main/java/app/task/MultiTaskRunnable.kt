/*
 * Runs one of several unrelated small jobs, chosen by functionId, using up to three untyped
 * arguments that each branch casts to the types it needs. The jobs are: attaching an executor and
 * a callback to a font loader; removing an operation from a list; passing a view and rect to
 * s1_2.g; ending a view transition; reporting an upload result or failure to a view model and an
 * optional callback; appending an event record to a log file; and forwarding a network response or
 * failure to a callback. The casts are checked only at run time, so the caller must supply
 * arguments in the order and types the chosen branch expects, or a ClassCastException is thrown.
 */
package app.task

import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.fragment.app.a2_2
import androidx.fragment.app.c2_2
import androidx.fragment.app.h_2
import androidx.fragment.app.i_2
import androidx.fragment.app.n_2
import androidx.fragment.app.s1_2
import app.upload.UploadCallback
import app.viewmodel.ShopViewModel
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import emoji.FontRequestLoader
import logconfig.LogConstants
import logsink.LogWriter
import net.ApiResponse
import net.ExecutorCall
import net.ForwardingCallback
import net.ResponseCallback
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.concurrent.ThreadPoolExecutor

/**
 * The meaning of first, second and third depends entirely on functionId.
 */
class MultiTaskRunnable(
    val functionId: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Runnable {
    override fun run() {
        when (functionId) {
            0 -> {
                val flushTask2: FontRequestLoader = first as FontRequestLoader
                val flushTask: com.bumptech.glide.d_2 = second as com.bumptech.glide.d_2
                val executor: ThreadPoolExecutor = third as ThreadPoolExecutor
                // Any Throwable, including the missing-provider exception below, is passed to
                // flushTask.f0, and the executor is shut down so it accepts no further tasks.
                try {
                    val fontFamilyResult: FontEmojiConfig? =
                        com.mpaas.thirdparty.okio.d_2.h(flushTask2.context)
                    // A null result means no font provider was found, so it is thrown to reach the
                    // catch block.
                    if (fontFamilyResult == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val metadataRepoLoader: ViewModelObserver = fontFamilyResult.loader as ViewModelObserver
                    // Writing under the loader's lock makes the new executor visible to code that
                    // reads it while holding the same lock.
                    synchronized(metadataRepoLoader.lock) {
                        metadataRepoLoader.executor = executor
                    }
                    val pagerCallbackObserver = PagerCallback(
                        flushTask,
                        executor
                    )
                    // Registration happens only after the executor has been assigned, so the
                    // loader already has its executor when the callback is attached.
                    fontFamilyResult.loader.register(pagerCallbackObserver)
                } catch (t: Throwable) {
                    flushTask.f0(t)
                    executor.shutdown()
                }
            }

            1 -> {
                val ops: MutableList<a2_2> = first as MutableList<a2_2>
                val operation: a2_2 = second as a2_2
                // n_2.m runs only if the operation was still in the list, so running this job
                // twice with the same pair calls it once.
                if (ops.contains(operation)) {
                    ops.remove(operation)
                    n_2.m(operation)
                }
            }

            2 -> {
                val impl =
                    first as s1_2
                val enteringView: View = second as View
                val sharedElementsIn: Rect = third as Rect
                s1_2.g(
                    enteringView,
                    sharedElementsIn
                )
            }

            3 -> {
                val this3: c2_2 = first as n_2
                val view: View = second as View
                val animatingOperation: i_2 = third as h_2
                // The view transition is ended before animatingOperation.a() runs.
                this3.a.endViewTransition(view)
                animatingOperation.a()
            }

            4 -> {
                val viewModel: ShopViewModel = first as ShopViewModel
                // The upload task's accessUrl goes to both the view model and the callback.
                val result: CosXmlResult = second as COSXMLUploadTask.COSXMLUploadTaskResult
                val callback: UploadCallback? = third as UploadCallback?
                viewModel.notificationResult.setValue(
                    result.accessUrl
                )
                // When the callback is null, only the view model is updated.
                callback?.onNext(result.accessUrl)
                callback?.onComplete()
            }

            // On failure the view model is still given a value, so observers of notificationResult
            // are notified even though there is no URL.
            5 -> {
                val viewModel: ShopViewModel = first as ShopViewModel
                val callback: UploadCallback? = second as UploadCallback?
                val exception: CosXmlClientException? = third as CosXmlClientException?
                viewModel.notificationResult.setValue(
                    ""
                )
                // The exception may be null and is passed as is; onComplete follows, which is the
                // same ending order as on success.
                callback?.onError(exception)
                callback?.onComplete()
            }

            6 -> {
                val this2: LogWriter = first as LogWriter
                val logEvent: String? = second as String?
                var parameters: MutableMap<String, String>? = third as MutableMap<String, String>?
                val OUTPUT_FILENAME: String = LogConstants.OUTPUT_FILENAME
                // With a null context, nothing is written.
                val context: Context? = this2.context
                if (context != null) {
                    val file =
                        File(context.externalCacheDir.toString() + File.separator + OUTPUT_FILENAME)
                    val parentDir = file.parentFile
                    if (parentDir != null && !parentDir.exists()) {
                        // If the directory cannot be created, the job ends silently.
                        if (!parentDir.mkdirs()) return
                    }
                    if (!file.exists()) {
                        try {
                            // A false result ends the job without writing.
                            val created = file.createNewFile()
                            if (!created) {
                                return
                            }
                        } catch (e: IOException) {
                            Log.e("FileUtils", "Error creating new file", e)
                            return
                        }
                    }
                    val MAX_FILE_SIZE = 10
                    val fileSizeInBytes = file.length()
                    // Integer division truncates, so 11010048 bytes (10.5 MB) gives 10, which is
                    // not over the limit; writing stops only from 11534336 bytes (11 MB) up.
                    val fileSizeInMegabytes = fileSizeInBytes / (1024 * 1024)
                    if (fileSizeInMegabytes > MAX_FILE_SIZE) {
                        Log.e("FileUtils", "File size is larger than 10MB")
                        return
                    }
                    var outputWriter: OutputStreamWriter? = null
                    try {
                        // Opening in append mode keeps earlier records in the file.
                        outputWriter =
                            OutputStreamWriter(
                                FileOutputStream(file, true)
                            )
                        val sb: StringBuilder = StringBuilder()
                        // Each record has an "Event code:" line, a "Params:" line, one "key:
                        // value" line per entry, and a blank line. A null logEvent is appended as
                        // the text "null".
                        sb.append("Event code: ").append(logEvent).append("\n")
                        sb.append("Params: ").append("\n")
                        var it: Iterator<MutableMap.MutableEntry<String, String>> =
                            parameters!!.entries.iterator()
                        while (it.hasNext()) {
                            val entry: MutableMap.MutableEntry<String, String> = it.next()
                            sb.append(entry.key).append(": ").append(entry.value).append("\n")
                        }
                        sb.append("\n")
                        outputWriter.write(sb.toString())
                        outputWriter.flush()
                    } catch (e: IOException) {
                        Log.e("FileUtils", "Error appending event to file", e)
                    } finally {
                        // The writer is closed on both success and failure, and a failed close is
                        // only logged.
                        if (outputWriter != null) {
                            try {
                                outputWriter.close()
                            } catch (e: IOException) {
                                Log.e("FileUtils", "Error closing OutputStreamWriter", e)
                            }
                        }
                    }
                }
            }

            8 -> {
                val forwardingCallback: ForwardingCallback = first as ForwardingCallback
                val callback: ResponseCallback = second as ResponseCallback
                val response: ApiResponse? = third as ApiResponse?
                val call: ExecutorCall = forwardingCallback.call as ExecutorCall
                // Cancellation is checked when the result is delivered, so a canceled call reports
                // an IOException("Canceled") and the response is dropped.
                if (call.delegate.isCanceled()) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, response)
                }
            }

            else -> {
                // Any other functionId, including 7, lands here and reports the failure for the
                // forwarding callback's call.
                val forwardingCallback: ForwardingCallback = first as ForwardingCallback
                val callback: ResponseCallback = second as ResponseCallback
                val callFailure: Throwable? = third as Throwable?
                callback.onFailure(forwardingCallback.call as ExecutorCall, callFailure)
            }
        }
    }
}
