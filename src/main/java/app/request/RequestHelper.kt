package app.request

import app.viewmodel.ShopDataObserver
import app.viewmodel.ShopViewModel
import cn.evbevan.cookapp.bean.ResponseResult
import io.reactivex.Flowable

/**
 * Starts the request maps of the shop view model and subscribes its calls. The result goes to a
 * ShopDataObserver, whose mode picks the LiveData it fills.
 */
object RequestHelper {

    /** A new, empty parameter map for a request of this repository. */
    @JvmStatic
    fun newParams(repository: Any?): HashMap<String, Any?> = HashMap()

    @JvmStatic
    fun baseParams(repository: Any?): HashMap<String, Any?> = newParams(repository)

    @JvmStatic
    fun createParams(repository: Any?): HashMap<String, Any?> = newParams(repository)

    /** Subscribes flowable with ShopDataObserver(viewModel, mode, flag). */
    @JvmStatic
    fun subscribe(viewModel: ShopViewModel, mode: Int, flag: Int, flowable: Flowable<out ResponseResult<*>>) {
        flowable.subscribe(ShopDataObserver(viewModel, mode, flag))
    }

    @JvmStatic
    fun request(viewModel: ShopViewModel, mode: Int, flag: Int, flowable: Flowable<out ResponseResult<*>>) =
        subscribe(viewModel, mode, flag, flowable)

    @JvmStatic
    fun execute(viewModel: ShopViewModel, mode: Int, flag: Int, flowable: Flowable<out ResponseResult<*>>) =
        subscribe(viewModel, mode, flag, flowable)

    @JvmStatic
    fun subscribeRequest(viewModel: ShopViewModel, mode: Int, flag: Int, flowable: Flowable<out ResponseResult<*>>) =
        subscribe(viewModel, mode, flag, flowable)
}
