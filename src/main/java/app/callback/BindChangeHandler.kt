/*
 * One-argument callback that branches on the type fixed at construction. Type 0 reloads settings
 * and reports a successful rebind. Type 1 reads p1 as Alipay bind info to fill in the avatar and
 * name and to wire the change button. Any other type starts the Alipay authorization coroutine
 * with p1 as AuthInfo. The runtime type of p1 must match its branch, or the cast throws.
 */
package app.callback

import click.ViewClicks
import app.coroutines.CoroutineScopeFactory as ScopeFactory
import app.binding.AvatarBinding as BindChangeBinding
import app.dispatch.MainDispatcherHolder
import app.util.ToastUtils
import cn.evbevan.cookapp.activity.BindChangeActivity
import cn.evbevan.cookapp.bean.AliBindInfo
import cn.evbevan.cookapp.bean.AuthInfo
import kotlinx.coroutines.launch
import io.reactivex.internal.operators.observable.ImageLoader
import java.util.concurrent.TimeUnit

class BindChangeHandler(val activity: BindChangeActivity, val type: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                activity.mViewModel.fetchSettings()
                ToastUtils.show("换绑成功")
            }
            // apply scopes the AliBindInfo, so alipayAvatarUrl and alipayUserName below resolve to
            // its fields.
            1 -> (p1 as AliBindInfo).apply {
                val binding = activity.binding as BindChangeBinding
                // ignore repeated clicks within one second
                ViewClicks.clicks(binding.changeButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe(ClickAction(activity, 2))
                ImageLoader.load(activity, alipayAvatarUrl, binding.activityUserAvatar)
                binding.userName.text = alipayUserName
            }
            else -> {
                // start the Alipay authorization on the main dispatcher
                ScopeFactory.create(MainDispatcherHolder.dispatcher).launch { bindAuthCoroutine(activity, p1 as AuthInfo) }
            }
        }
    }
}
