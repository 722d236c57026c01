package app.viewmodel

import cn.evbevan.cookapp.bean.SimpleObserver
import event.CollectionEvent as RefreshEvent
import org.greenrobot.eventbus.EventBus

/**
 * Success posts a RefreshEvent to the default EventBus. Only failure and error pass flag to loadingResult.
 */
class LoadingFlagObserver(val viewModel: ShopViewModel, val flag: Boolean) : SimpleObserver() {
    override fun onSuccess(response: Any?) {
        super.onSuccess(response)
        EventBus.getDefault().post(RefreshEvent())
    }

    override fun onFail(code: String?, message: String) {
        super.onFail(code, message)
        viewModel.loadingResult.setValue(flag)
    }

    override fun onError(error: Throwable) {
        super.onError(error)
        viewModel.loadingResult.setValue(flag)
    }
}
