package app.viewmodel

import cn.evbevan.cookapp.bean.QiNiuBean
import cn.evbevan.cookapp.bean.SimpleObserver

/**
 * Receives the upload credentials of loadDefaultModule and posts them to moduleResult, where the
 * avatar upload picks them up. path names the file they are meant for ("" for the cropped avatar).
 */
class ModuleObserver(
    needToast: Boolean,
    val path: String,
    val viewModel: ShopViewModel
) : SimpleObserver(needToast) {

    override fun onSuccess(t: Any?) {
        (t as QiNiuBean?)?.let { viewModel.moduleResult.setValue(it) }
    }

    override fun onFail(code: String?, msg: String) {
        super.onFail(code, msg)
        viewModel.moduleResult.setValue(null)
    }
}
