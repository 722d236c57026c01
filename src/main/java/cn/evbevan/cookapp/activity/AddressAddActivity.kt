/*
 * Shows the address form, either for adding a new address or, when an address item arrives in the
 * intent, for editing that one. Routed extras are injected into the public fields before the base
 * activity is created. bindView checks every view of the layout and wraps the input views in a
 * FormBinding, and initView prefills that form from the item and wires throttled clicks. Clicks go
 * to AddressSubmitObserver and view-model results go to ObserverCallback, each tagged with flag 0
 * or 1 to tell the two sources apart.
 */
package cn.evbevan.cookapp.activity

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProvider
import app.binding.FormBinding
import androidx.viewbinding.ViewBinding
import app.callback.ActionClickListener
import app.callback.AddressSubmitObserver
import callback.BaseActivity
import callback.ObserverCallback
import click.ViewClicks
import app.observer.FunctionObserver
import app.viewmodel.ShopViewModel
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.AddressItem
import cn.evbevan.cookapp.view.MultiEditText
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import androidx.viewbinding.ViewBindings
import java.util.concurrent.TimeUnit

@Route(path = "/address/add")
class AddressAddActivity : BaseActivity<ViewBinding>() {
    /**
     * Set from the "data" extra; when it is non-null, the form is prefilled from this address and
     * the delete stub is shown.
     */
    @JvmField
    @Autowired(name = "data")
    var addressItem: AddressItem? = null

    @JvmField
    @Autowired(name = "edit")
    var editMode = false

    @JvmField
    var label: String? = null

    lateinit var mViewModel: ShopViewModel

    override fun usesTitleBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so addressItem and editMode already hold the
        // extras before any base-class setup reads them.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun bindView(view: View): ViewBinding {
        // id follows each lookup so the error names the missing view
        var id = R.id.activityAddressAdd
        val addText = ViewBindings.findChildViewById(view, R.id.activityAddressAdd) as TextView?
        if (addText != null) {
            id = R.id.activityAddressArea
            val areaText = ViewBindings.findChildViewById(view, R.id.activityAddressArea) as TextView?
            if (areaText != null) {
                id = R.id.activityAddressAreaTitle
                if ((ViewBindings.findChildViewById(view, R.id.activityAddressAreaTitle) as TextView?) != null) {
                    id = R.id.activityAddressDef
                    if ((ViewBindings.findChildViewById(view, R.id.activityAddressDef) as TextView?) != null) {
                        id = R.id.activityAddressDefCheck
                        val defaultCheck = ViewBindings.findChildViewById(view, R.id.activityAddressDefCheck) as CheckBox?
                        if (defaultCheck != null) {
                            id = R.id.activityAddressDetail
                            val detailText = ViewBindings.findChildViewById(view, R.id.activityAddressDetail) as MultiEditText?
                            if (detailText != null) {
                                id = R.id.activityAddressDetailTitle
                                if ((ViewBindings.findChildViewById(view, R.id.activityAddressDetailTitle) as TextView?) != null) {
                                    id = R.id.activityAddressName
                                    val nameEdit = ViewBindings.findChildViewById(view, R.id.activityAddressName) as AppCompatEditText?
                                    if (nameEdit != null) {
                                        id = R.id.activityAddressNameTitle
                                        if ((ViewBindings.findChildViewById(view, R.id.activityAddressNameTitle) as TextView?) != null) {
                                            id = R.id.activityAddressPhone
                                            val phoneEdit = ViewBindings.findChildViewById(view, R.id.activityAddressPhone) as AppCompatEditText?
                                            if (phoneEdit != null) {
                                                id = R.id.activityAddressPhoneTitle
                                                if ((ViewBindings.findChildViewById(view, R.id.activityAddressPhoneTitle) as TextView?) != null) {
                                                    id = R.id.activityAddressTitle
                                                    if ((ViewBindings.findChildViewById(view, R.id.activityAddressTitle) as TextView?) != null) {
                                                        // The root and six views go into the binding; the
                                                        // other six views looked up above are only checked
                                                        // for presence.
                                                        return FormBinding(view, addText, areaText, defaultCheck, detailText, nameEdit, phoneEdit)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first lookup that failed; for example, a layout lacking
        // activityAddressDetail fails there, and the exception names that resource.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_address_add
    }

    override fun getStubLayoutId(): Int {
        // Whether a stub is used depends only on addressItem, not on editMode.
        return if (addressItem != null) R.layout.stub_del else 0
    }

    override fun initView() {
        // The !! throws if the base class has not created the toolbar binding by this point.
        toolbarBinding!!.titleText.text = getString(R.string.action_address_add)

        addressItem?.let {
            // The delete action gets the item itself, so it acts on the address being edited.
            mStubDelBinding.textView.setOnClickListener(ActionClickListener(this, it, DEFAULT_FLAG))
            contentBinding<FormBinding>().phoneEdit.setText(it.contact)
            contentBinding<FormBinding>().addressEdit.setText(it.phone)
            contentBinding<FormBinding>().multiEditText.setText(it.detailAddress)
            // The four area parts are joined with single spaces: province A, city B, district C
            // and street D give "A B C D", and a null part prints as "null".
            contentBinding<FormBinding>().hintText.text =
                "%s %s %s %s".format(it.province, it.city, it.district, it.street)
        }

        // throttleFirst passes the first click and drops further clicks for one second, so a
        // double tap submits once; this view uses flag 0 and the area view below uses flag 1.
        ViewClicks.clicks(contentBinding<FormBinding>().titleText)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(AddressSubmitObserver(this, DEFAULT_FLAG))

        ViewClicks.clicks(contentBinding<FormBinding>().hintText)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(AddressSubmitObserver(this, 1))
    }


    override fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(ShopViewModel::class.java)
        // Both results get a FunctionObserver with the same argument 3 and differ only in the
        // callback flag: 0 for headImageResult and 1 for editResult.
        mViewModel.headImageResult.observe(this, FunctionObserver(3, ObserverCallback(this, DEFAULT_FLAG)))
        mViewModel.editResult.observe(this, FunctionObserver(3, ObserverCallback(this, 1)))
    }

    companion object {
        /**
         * Flag value 0, passed wherever the first of a pair of callbacks is built.
         */
        const val DEFAULT_FLAG = 0
    }
}
