package app.viewmodel

import app.common.ResourceUnpacker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

/**
 * Saves the theme package downloaded from packageUrl under the scenes screen's files and unpacks
 * it there; a failed download posts the row position to integerResult.
 */
class DownloadObserver(
    val viewModel: ShopViewModel,
    val packageUrl: String,
    val position: Int
) : cn.evbevan.cookapp.bean.DownloadObserver() {

    override fun onSuccess(t: ResponseBody?) {
        val activity = ResourceUnpacker.activity
        if (t == null || activity == null) {
            viewModel.integerResult.setValue(position)
            return
        }
        val fileName = packageUrl.substring(packageUrl.lastIndexOf("/") + 1)
        CoroutineScope(Dispatchers.IO).launch {
            ResourceUnpacker.downloadToFile(activity, fileName, t.byteStream(), t.contentLength(), position)
        }
    }

    override fun onError(t: Throwable) {
        viewModel.integerResult.setValue(position)
    }
}
