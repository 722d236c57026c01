/*
 * Supplies Tencent Cloud session credentials built from the bean's temporary secret id, key,
 * session token and start and expiry times each time the provider fetches.
 */
package app.common

import cn.evbevan.cookapp.bean.QiNiuBean
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials

class QiNiuCredentialProvider(private val qiNiuBean: QiNiuBean) : BasicLifecycleCredentialProvider() {
    override fun fetchNewCredentials(): QCloudLifecycleCredentials {
        return qiNiuBean.run {
             SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expireTime)
        }
    }
}
