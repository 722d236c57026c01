/*
 * Shows one announcement. initViews first lets ARouter inject announceId from the intent extras,
 * and then lets a deep-link URI override it. initViewModel observes NotificationViewModel.codeLive
 * to fill the title, content, time and icon, then requests the announcement. The request uses
 * whatever announceId holds when initViewModel runs.
 */
package cn.evbevan.cookapp.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import callback.BaseActivity
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.AnnouncementBean
import cn.evbevan.cookapp.bean.createdTime
import cn.evbevan.cookapp.bean.getIcon
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.binding.IconTextBinding
import app.viewmodel.NotificationViewModel

@Route(path = "/notification/detail")
class NotificationDetailActivity : BaseActivity<ViewBinding>() {

    @JvmField
    var announceId: Int = 0

    override fun getLayoutId() = R.layout.activity_notification_detail
    override fun enablesToolbar(): Boolean = true

    override fun createBinding(view: View): ViewBinding = IconTextBinding.bind(view)

    private lateinit var mViewModel: NotificationViewModel
    override fun initViews() {
        ARouter.getInstance().inject(this)
        toolbarBinding!!.titleText.text = "公告详情"
        // A deep link carries the announcement id as a query parameter
        intent.data?.apply {
            // When the intent has a data URI, the query parameter beats the extra; a missing or
            // non-numeric value gives -1 (for example "?id=abc" becomes -1).
            announceId = getQueryParameter("id")?.toIntOrNull()?: -1
        }
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[NotificationViewModel::class.java]
        mViewModel.codeLive.observe(this, Observer { code ->
            val detailBinding = binding as IconTextBinding
            // Emissions that are null or not an AnnouncementBean are ignored and leave the views
            // as they were.
            if (code !=null && code is AnnouncementBean) {
                detailBinding.activityTitle.text = code.title
                detailBinding.activityContent.text = code.content
                detailBinding.activityTime.text = code.createdTime
                detailBinding.activityIcon.setImageResource(code.getIcon())
            }
        })
        // The observer is registered before the fetch, so the result is delivered to the views
        // once it arrives.
        mViewModel.getAnnouncementData(announceId)
    }
}
