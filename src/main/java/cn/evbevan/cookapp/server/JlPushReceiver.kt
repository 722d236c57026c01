/*
 * Handles callbacks from the Alibaba push SDK. A notification that arrives posts a
 * HomeRefreshEvent on the default EventBus, which carries none of the notification's data. Opening
 * a notification reads an id from its extras JSON and reports it through the
 * NotificationRepository, and a failed report is only logged. The other callbacks only log or do
 * nothing.
 */
package cn.evbevan.cookapp.server

import android.content.Context
import android.util.Log
import events.HomeRefreshEvent
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import io.reactivex.internal.functions.Functions
import io.reactivex.functions.Consumer
import app.repository.NotificationRepository
import app.common.RepositoryProvider
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.subscribers.LambdaSubscriber
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus

class JlPushReceiver:MessageReceiver() {
    override fun onMessage(context: Context?, cPushMessage: CPushMessage?) {
        Log.d("PushDebug", "onMessage");
    }

    override fun onNotification(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: MutableMap<String, String>?
    ) {
        EventBus.getDefault().post(HomeRefreshEvent())

    }

    override fun onNotificationOpened(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: String?
    ) {

        // JSONObject throws JSONException when the extras are not valid JSON, and nothing here
        // catches it.
        if (extraMap != null) {
            // The extras JSON should carry an "id" that parses as a Long. A missing or
            // non-numeric id is treated as 0.
            val string = JSONObject(extraMap).optString("id").toLongOrNull() ?: 0L
            // Only positive ids are reported, so the 0 fallback skips the report.
            if (string > 0){
                // The cast throws ClassCastException unless the provider's repository is a
                // NotificationRepository.
                val flow = (RepositoryProvider.repository.value as NotificationRepository).reportOpened(string, null)
                // The subscriber requests without limit, ignores emitted values and completion,
                // and logs errors under PushDebug, so a failure never reaches the SDK.
                flow.subscribe(
                    LambdaSubscriber(Functions.emptyConsumer(), Consumer<Throwable> { Log.w("PushDebug", "reportOpened failed", it) }, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE)
                )
            }
        }
    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {
        Log.d("PushDebug", "1");
    }

    override fun onNotificationReceivedInApp(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: MutableMap<String, String>?,
        openType: Int,
        openActivity: String?,
        openUrl: String?
    ) {
    }

    override fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?, extraMap: String?) {
        Log.d("PushDebug","onNotificationClickedWithNoAction")
    }
}
