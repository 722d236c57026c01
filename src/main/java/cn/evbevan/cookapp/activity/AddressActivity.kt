/*
 * Lists the user's addresses and reacts to CookViewModel results for them. initView injects
 * fromMine through ARouter, builds the list with 12 dp transparent gaps, and routes row and child
 * clicks to AddressClickListener. initViewModel observes four results. A user-detail result is
 * stored in UserSession, and that result or a successful delete reloads the list. A
 * default-address result goes to AddressCallback mode 0, and a null default or delete result shows
 * a failure toast.
 */
package cn.evbevan.cookapp.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.adapter.MultiTypeAdapter
import app.binding.RecyclerTextBinding
import app.callback.ActionObserver
import app.callback.AddressClickListener
import app.callback.AddressCallback
import androidx.lifecycle.Observer
import callback.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import app.contract.PassThroughContract
import androidx.core.content.res.ResourcesCompat
import session.UserSession
import app.viewmodel.CookViewModel
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import java.util.concurrent.TimeUnit
import com.fondesa.recyclerviewdivider.dividerBuilder
import app.util.ToastUtils as ToolsUtil

@Route(path = "/user/address")
class AddressActivity : BaseActivity<ViewBinding>() {
    lateinit var mViewModel: CookViewModel
    @JvmField
    var fromMine: Boolean = false

    lateinit var mAdapter: MultiTypeAdapter
    /**
     * Registering in the property initializer makes the launcher exist before the activity is
     * started, as registerForActivityResult requires.
     */
    val pickerLauncher = registerForActivityResult(PassThroughContract(), AddressClickListener(this))

    override fun getLayoutId(): Int
        = R.layout.activity_user_address

    override fun initView() {
        ARouter.getInstance().inject(this)
        toolbarBinding!!.titleText.text = getString(R.string.User_Address)
        binding<RecyclerTextBinding>().recyclerView.layoutManager = LinearLayoutManager(this)
        val divider = dividerBuilder()
            .color(ResourcesCompat.getColor(resources, R.color.transparent, null))
            .size((resources.displayMetrics.density * 12 + 0.5f).toInt())
            .build()
        binding<RecyclerTextBinding>().recyclerView.addItemDecoration(divider)
        mAdapter = MultiTypeAdapter(0)
        binding<RecyclerTextBinding>().recyclerView.adapter = mAdapter
        binding<RecyclerTextBinding>().textView.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ActionObserver(this, 1))
        // Only these child view ids reach the child click listener.
        mAdapter.addChildClickViewIds(R.id.viewAddressEdit, R.id.viewCheck, R.id.viewAddressDel)
        mAdapter.setOnItemClickListener(AddressClickListener(this))
        mAdapter.setOnItemChildClickListener(AddressClickListener(this))
    }

    override fun initViewModel() {
        mViewModel = getViewModel<CookViewModel>()
        // Address lists are handled by AddressCallback mode 2.
        mViewModel.addressListResult.observe(this, Observer(AddressCallback(this, 2)))
        mViewModel.notificationDetailResult.observe(this) { bean ->
            bean?.let {
                val sp = UserSession.instance
                // The fetched user replaces the session user before the list is reloaded.
                sp.userInfo = it
                mViewModel.loadAddressList()
            }
        }
        mViewModel.defaultAddressResult.observe(this) { data ->
            data?.let { AddressCallback(this, 0).invoke(it)
            } ?: run { ToolsUtil.showToast("设置失败") }
        }
        mViewModel.deleteAddressResult.observe(this) { data ->
            data?.let {
                mViewModel.loadAddressList()
            } ?: run { ToolsUtil.showToast("删除失败") }
        }
        // Starts the loading from initViewModel. Nothing in this file calls loadAddressList before
        // a result arrives.
        mViewModel.loadBanner()
    }

    override fun shouldShowBack(): Boolean = true

    public override fun inflateBinding(view: View): ViewBinding {
        return RecyclerTextBinding.bind(view)
    }
}
