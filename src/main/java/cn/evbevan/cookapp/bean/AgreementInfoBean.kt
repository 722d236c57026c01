package cn.evbevan.cookapp.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Page addresses from config/agreement/list, cached under "agreement_info". Any of them may be
 * missing; the callers then fall back to their built-in page.
 */
@Parcelize
data class AgreementInfoBean(
    val userAgreementUrl: String? = null,  //用户协议
    val privacyPolicyUrl: String? = null,  //隐私政策
    val deleteAccountAlert: String? = null,  //注销账号须知
    val futuresUrl: String? = null,  //转单协议
    val futuresBuyUrl: String? = null,  //转单购买协议
    val deliveryNotifyUrl: String? = null,  //发货须知
    val welfareUrl: String? = null,
    val eggUrl: String? = null,
    val submitUrl: String? = null,
    val modelbaseUrl: String? = null  //资料库
) : Parcelable
