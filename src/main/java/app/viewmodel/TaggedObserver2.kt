/*
 * Dispatches one response to the matching LiveData of a NotificationViewModel, with the fixed tag
 * picking both the payload type to cast to and the target holder. Each result goes to one
 * destination: sign-in info, settings, unread notifications, notification detail, Ali bind info, a
 * refresh flag, auth info or a list. Only some branches call SimpleObserver.onSuccess before
 * posting, and most skip null payloads, but the unread and list branches post even null. For tags
 * 6 and 7, errors and failures also clear unreadLive to null.
 */
package app.viewmodel

import cn.evbevan.cookapp.bean.AliBindInfo
import cn.evbevan.cookapp.bean.AuthInfo
import cn.evbevan.cookapp.bean.NotificationBean
import cn.evbevan.cookapp.bean.NotificationDetailBean
import cn.evbevan.cookapp.bean.NotificationSettingBean
import cn.evbevan.cookapp.bean.SignInfoBean
import cn.evbevan.cookapp.bean.SimpleObserver

class TaggedObserver2(val viewModel: NotificationViewModel, val tag: Int) : SimpleObserver() {

    /**
     * Tags 0, 1, 4 and 9–11 call super.onSuccess before posting; tags 2, 3, 5, 6, 7, 8 and the
     * fallback do not. A payload of the wrong type throws ClassCastException at the cast.
     */
    override fun onSuccess(o: Any?) {
        val one = 1
        when (tag) {
            11 -> onSignInResult(o as SignInfoBean?)
            10 -> onSignInResult(o as SignInfoBean?)
            9  -> onSignInResult(o as SignInfoBean?)
            8 -> {
                val b = o as NotificationSettingBean?
                if (b != null) viewModel.settingsLive.setValue(b)
            }
            7 -> {
                val b = o as NotificationBean?
                when (tag) {
                    6 -> viewModel.unreadLive.setValue(b)
                    else -> viewModel.unreadLive.setValue(b)
                }
            }
            6 -> {
                val b = o as NotificationBean?
                when (tag) {
                    6 -> viewModel.unreadLive.setValue(b)
                    else -> viewModel.unreadLive.setValue(b)
                }
            }
            5 -> {
                val b = o as NotificationDetailBean?
                if (b != null) viewModel.codeLive.setValue(b)
            }
            4 -> {
                val b = o as AliBindInfo?
                super.onSuccess(b)
                if (b != null) viewModel.pagedMessagesLive.setValue(b)
            }
            // This posts the constant 1 whatever the payload is.
            2, 3 -> viewModel.notificationsLive.setValue(one)
            0, 1 -> onAuthResult(o as AuthInfo?)
            else -> {
                val b = o as List<*>?
                viewModel.contextLive.setValue(b)
            }
        }
    }

    fun onAuthResult(a: AuthInfo?) {
        when (tag) {
            0 -> {
                super.onSuccess(a)
                if (a != null) viewModel.messagesLive.setValue(a)
            }
            else -> {
                super.onSuccess(a)
                if (a != null) viewModel.messagesLive.setValue(a)
            }
        }
    }

    fun onSignInResult(s: SignInfoBean?) {
        when (tag) {
            9  -> {
                super.onSuccess(s)
                if (s != null) viewModel.saveLive.setValue(s)
            }
            10 -> {
                super.onSuccess(s)
                if (s != null) viewModel.saveLive.setValue(s)
            }
            else -> {
                super.onSuccess(s)
                if (s != null) viewModel.saveLive.setValue(s)
            }
        }
    }

    /**
     * After base handling, tags 6 and 7 post null so observers of unreadLive see the failed load.
     */
    override fun onError(e: Throwable) {
        when (tag) {
            7 -> { super.onError(e); viewModel.unreadLive.setValue(null) }
            6 -> { super.onError(e); viewModel.unreadLive.setValue(null) }
            else -> super.onError(e)
        }
    }

    override fun onFail(code: String?, msg: String) {
        when (tag) {
            7 -> { super.onFail(code, msg); viewModel.unreadLive.setValue(null) }
            6 -> { super.onFail(code, msg); viewModel.unreadLive.setValue(null) }
            else -> super.onFail(code, msg)
        }
    }
}
