/*
 * Routes the result of an account request into one of AuthViewModel's LiveData fields, chosen by
 * an integer mode that is fixed at construction. The one-argument constructor fixes mode 0, which
 * handles agreement info. The two-argument constructor takes any mode; AuthViewModel passes 1 for
 * login and 3 for sending a code. Success casts the response to the type that mode expects.
 * Failures go to SimpleObserver's handlers, and only mode 0 also posts null to agreement.
 */
package app.viewmodel

import cn.evbevan.cookapp.bean.AgreementInfoBean
import cn.evbevan.cookapp.bean.LoginBean
import cn.evbevan.cookapp.bean.SimpleObserver
import cn.evbevan.cookapp.bean.VerificationBean

class AuthObserver : SimpleObserver {
    val viewModel: AuthViewModel
    val mode: Int

    constructor(viewModel: AuthViewModel) : super() {
        this.viewModel = viewModel
        this.mode = 0
    }

    constructor(viewModel: AuthViewModel, mode: Int) : super(true) {
        this.viewModel = viewModel
        this.mode = mode
    }

    override fun onSuccess(response: Any?) {
        // In modes 0, 1 and the else branch a null response posts nothing, because setValue sits
        // inside let.
        when (mode) {
            1 -> {
                (response as LoginBean?)?.let { viewModel.loginResult.setValue(it) }
            }
            2 -> {
                // The observer itself is posted as the trigger value
                viewModel.loginTrigger.setValue(this)
            }
            0 -> {
                (response as AgreementInfoBean?)?.let { viewModel.agreement.setValue(it) }
            }
            else -> {
                (response as VerificationBean?)?.let { viewModel.verificationResult.setValue(it) }
            }
        }
    }

    override fun onFail(code: String?, message: String) {
        when (mode) {
            0 -> {
                super.onFail(code, message)
                viewModel.agreement.setValue(null)
            }
            else -> super.onFail(code, message)
        }
    }

    override fun onError(error: Throwable) {
        when (mode) {
            0 -> {
                super.onError(error)
                viewModel.agreement.setValue(null)
            }
            else -> super.onError(error)
        }
    }
}
