package cn.evbevan.cookapp.bean

/**
 * The result map of an Alipay SDK call (payV2 / authV2): resultStatus ("9000" is success), result
 * (for authorisation the "key=value&key=value" string holding auth_code) and memo. A missing
 * result reads as an empty string; a missing status or memo stays null.
 */
class PayResult(rawResult: Map<String, String>?) {

    val resultStatus: String? = rawResult?.get("resultStatus")

    val result: String = rawResult?.get("result").orEmpty()

    val memo: String? = rawResult?.get("memo")

    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}
