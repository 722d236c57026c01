/*
 * Runs a phone-number and SMS-code login screen: initView builds the toolbar, the tappable
 * agreement text and two input rows, and wires the send-code and next buttons, which check their
 * input and then call the view model. A code that was sent stores the phone and a deadline 60 s
 * ahead in SmsCodeState and in storage, and starts a countdown. Reopening the screen before that
 * deadline resumes the countdown with the send button disabled. The screen registers with
 * LoginHelper so a successful login finishes it, and onDestroy cancels the timer, clears
 * SmsCodeState.screen and unregisters.
 */
package cn.evbevan.cookapp.activity

import app.callback.LoginResultHandler
import app.binding.FullFormBinding
import app.ui.ToolbarUtils
import android.graphics.Paint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.ViewModelProvider
import click.ViewClicks
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.view.BaseInputView
import com.alibaba.android.arouter.facade.annotation.Route
import com.mpaas.thirdparty.okio.SmsCodeState
import app.common.CommonUtils
import app.common.LoginHelper
import app.common.LoginListener
import app.common.SmsCountDownTimer
import app.viewmodel.AuthViewModel
import skincolor.ColorCompat
import callback.BaseActivity
import app.callback.LoginActivityRef
import app.util.ToastUtils
import app.config.Analytics
import java.util.concurrent.TimeUnit

@Route(path = "/login/main")
class LoginMainActivity : BaseActivity<FullFormBinding>(), LoginListener {

    /**
     * Set only in initViewModel; both click handlers call it, so it must be set before any click
     * is handled.
     */
    lateinit var mViewModel: AuthViewModel

    var lastInput: String? = null

    /**
     * Holds whichever countdown was started last, either the one resumed in initView or one from a
     * sent code; onDestroy cancels it.
     */
    private var countDownTimer: SmsCountDownTimer? = null

    @Override
    override fun createBinding(view: View): FullFormBinding {
        return FullFormBinding.bind(view)
    }

    @Override
    override fun getLayoutId(): Int {
        return R.layout.activity_login_main
    }

    override fun initView() {
        ToolbarUtils.initToolbar(this, binding.activityToolbarMain)
        toolbarBinding!!.container.background =
            ColorCompat.getDrawable(this, R.drawable.icon_test_bg)
        setBackHomeAndHideBack(binding.activityToolbarMain, true)

        // Paired with removeListener in onDestroy; while registered, onLoginSuccess closes this
        // screen.
        LoginHelper.addListener(this)
        binding.activityLoginChooseAgreement.highlightColor =
            ColorCompat.getColor(this, R.color.transparent)
        // LinkMovementMethod lets the link spans in the agreement text respond to taps, and the
        // transparent highlight set above hides the tap highlight.
        binding.activityLoginChooseAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.activityLoginChooseAgreement.text = CommonUtils.buildAgreementText(
            this, getString(R.string.login_agreement_first),
            getString(R.string.login_continue_means_agree_to_the),
            getString(R.string.login_agreement_second),
            R.color.white
        )

        BaseActivity.setButtonStyle(this, binding.activityPhoneNext)
        binding.activityCodeSendAction.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        binding.activityLoginMainInputPhone.setInputWithDefaults()
        binding.activityLoginMainInputPhone.mBindView.titleView.text = "+86"
        binding.activityLoginMainInputCode.setInputWithDefaults(
            leftIcon = R.drawable.icon_login_code_v2,
            hintText = getString(R.string.login_hint_code)
        )

        // throttleFirst lets only the first click in each one-second window through, so quick
        // repeated taps send one request.
        ViewClicks.clicks(binding.activityCodeSendAction)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val phone = binding.activityLoginMainInputPhone.text
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(getString(R.string.error_activity_phone))
                    return@subscribe
                }
                showLoading()
                // phone!! cannot fail here, because isEmpty has already turned away both null and
                // "".
                mViewModel.sendMessage(phone!!)
            }

        ViewClicks.clicks(binding.activityPhoneNext)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // The agreement check runs first, so an unchecked box shows its toast even when
                // the phone field is empty.
                if (!binding.activityAgreementCheck.isChecked) {
                    ToastUtils.show(getString(R.string.login_agreement_check))
                    return@subscribe
                }
                val phone = binding.activityLoginMainInputPhone.text
                val code = binding.activityLoginMainInputCode.text
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(getString(R.string.error_activity_phone))
                    return@subscribe
                }
                showLoading()
                mViewModel.loginCode(phone!!, code)
            }

        binding.activityLoginMainInputPhone.textListener = LoginActivityRef(this)

        val timerRef = LoginActivityRef(this)
        // A static holder of this screen, cleared again in onDestroy.
        SmsCodeState.screen = timerRef

        // resume a verification code countdown that is still running
        SmsCodeState.deadline = Analytics.getInstance().getCodeEndTime()
        // Example: a stored end time 45 s in the future gives about 45000 ms remaining, so the
        // countdown resumes from there and sending stays disabled. A past or zero end time skips
        // this branch.
        if (System.currentTimeMillis() < SmsCodeState.deadline) {
            SmsCodeState.deadline = Analytics.getInstance().getCodeEndTime()
            val remainingTimeInMillis: Long = SmsCodeState.deadline - System.currentTimeMillis()
            countDownTimer = SmsCountDownTimer(remainingTimeInMillis).also { it.start() }
            binding.activityCodeSendAction.isEnabled = false
        }
        val localPhone = Analytics.getInstance().getPhone()
        if (!TextUtils.isEmpty(localPhone)) {
            // Prefills the last stored phone and puts the cursor after its last digit.
            binding.activityLoginMainInputPhone.mBindView.activityLoginMainInput.setText(localPhone)
            binding.activityLoginMainInputPhone.mBindView.activityLoginMainInput.setSelection(localPhone?.length ?: 0)
        }
    }

    override fun onLoginSuccess() {
        finish()
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[AuthViewModel::class.java]
        mViewModel.loginResult.observe(this) { LoginResultHandler.loginCallback(it) }
        // A sent code keeps the number for the next visit and starts the 60 s countdown before
        // another may be sent.
        mViewModel.verificationResult.observe(this) {
            Analytics.storage.putString("tp_user_phone", binding.activityLoginMainInputPhone.text)
            // Example: a code sent at time t gives deadline t + 60000, and the timer is built from
            // the difference to now, about 60000 ms.
            SmsCodeState.deadline = System.currentTimeMillis() + 60000L
            Analytics.storage.saveCodeDeadline(SmsCodeState.deadline)
            countDownTimer = SmsCountDownTimer(SmsCodeState.deadline - System.currentTimeMillis()).also { it.start() }
        }
    }

    override fun isImmersive(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()

        // Resets the shared deadline to the stored end time, so the in-memory value matches what
        // the next visit will read.
        SmsCodeState.deadline = Analytics.getInstance().getCodeEndTime()
        countDownTimer?.cancel()
        SmsCodeState.screen = null

        LoginHelper.removeListener(this)
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}

/** The typed text of an input row, as the login buttons read it. */
private val BaseInputView.text: String?
    get() = mBindView.etPhone.text?.toString()

/** BaseInputView.setInputWithDefaults as a call on the row; left-out arguments keep its defaults. */
private fun BaseInputView.setInputWithDefaults(
    leftIcon: Int = R.drawable.icon_login_phone_v2,
    hintText: String = context.getString(R.string.login_signin_phone_number)
) = BaseInputView.setInputWithDefaults(this, leftIcon, hintText)
