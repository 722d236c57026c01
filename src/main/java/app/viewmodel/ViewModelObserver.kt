/*
 * Reports a request's outcome to a view model as the page number it was given. Mode chooses both
 * the LiveData field and the view model type that vm is cast to, so a mismatched vm throws
 * ClassCastException.
 */
package app.viewmodel

import cn.evbevan.cookapp.bean.SimpleObserver

class ViewModelObserver<T>(
    val vm: BaseViewModel,
    val page: Int,
    val mode: Int
) : SimpleObserver() {

    override fun onError(e: Throwable) {
        when (mode) {
            0 -> {
                super.onError(e)
                (vm as FuturesViewModel).cancelResultLive.value = page
            }
            else -> super.onError(e)
        }
    }

    override fun onFail(code: String?, msg: String) {
        // Mode 0 reports page to cancelResultLive on failure here and on error above, but not on
        // success.
        when (mode) {
            0 -> {
                super.onFail(code, msg)
                (vm as FuturesViewModel).cancelResultLive.value = page
            }
            else -> super.onFail(code, msg)
        }
    }

    override fun onSuccess(data: Any?) {
        when (mode) {
            2 -> (vm as NotificationViewModel).notificationsLive.value = page
            1 -> (vm as FuturesViewModel).cancelLive.value = page
            else -> super.onSuccess(data)
        }
    }
}
