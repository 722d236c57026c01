/*
 * Runs a feedback screen with a row of custom tabs and a multi-line editor. initView registers the
 * activity as tab listener, builds one styled tab per title, and wires the editor's text watcher
 * and a throttled click on titleText. Selecting or unselecting a tab swaps its background drawable
 * and toggles its text's enabled state. initViewModel observes aliBindResult. onDestroy
 * unregisters the tab listener before the activity is torn down.
 */
package cn.evbevan.cookapp.activity

import app.binding.EditorTabBinding
import app.callback.ActionObserver
import app.callback.ActivityResultObserver
import callback.BaseActivity
import app.callback.FeedbackTextWatcher
import app.callback.ListSupplier
import app.viewmodel.ShopViewModel
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.view.MultiEditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.view.clicks
import java.util.concurrent.TimeUnit

/**
 * 意见反馈
 *
 * @property mViewModel ShopViewModel
 */
@Route(path = "/user/feedback")
class FeedbackActivity : BaseActivity<androidx.viewbinding.ViewBinding>(), TabLayout.OnTabSelectedListener {
    lateinit var mViewModel: ShopViewModel
    /**
     * The titles are computed on first access, which happens in initView.
     */
    private val tabTitles by lazy { ListSupplier.orderTabs() as Array<String> }

    /**
     * Either element of the pair is null when the tab, its custom view, or the looked-up id is
     * missing, so callers only use safe calls on them.
     */
    fun getTabViews(tab: TabLayout.Tab?): Pair<TextView?, ViewGroup?> {
        val titleText = tab?.customView?.findViewById<TextView>(R.id.tab_text)
        val titleLayout = tab?.customView?.findViewById<ViewGroup>(R.id.tab_text_layout)
        return Pair(titleText, titleLayout)
    }

    /**
     * Enabling the text changes the state that the color state list set in initView resolves
     * against.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val (titleText, titleLayout) = getTabViews(tab)
        titleLayout?.setBackgroundResource(R.drawable.shape_tab_select_plaza)
        titleText?.isEnabled = true
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val (titleText, titleLayout) = getTabViews(tab)
        titleLayout?.setBackgroundResource(R.drawable.shape_tab_select_false)
        titleText?.isEnabled = false
    }

    /**
     * Reselecting a tab leaves its look unchanged.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Removing the listener before super.onDestroy leaves the tab layout holding no reference to
     * this activity.
     */
    override fun onDestroy() {
        (binding as EditorTabBinding).tabLayout.removeOnTabSelectedListener(this@FeedbackActivity)
        super.onDestroy()
    }

    override fun bindView(v: View): EditorTabBinding = EditorTabBinding.bind(v)

    override fun getLayoutId(): Int {
        return R.layout.activity_user_feedback
    }
    override fun initView() {
        titleBinding!!.titleText.text = getString(R.string.User_Feedback)
        (binding as EditorTabBinding).tabLayout.addOnTabSelectedListener(this@FeedbackActivity)
        tabTitles.forEach { item ->
            val tab = (binding as EditorTabBinding).tabLayout.newTab()
            // The !! lookups below throw if item_tab_group lacks tab_text or tab_text_layout.
            tab.setCustomView(R.layout.item_tab_group)
            with(tab.customView!!) {
                val titleText = findViewById<TextView>(R.id.tab_text)!!
                val titleLayout = findViewById<ConstraintLayout>(R.id.tab_text_layout)!!
                titleText.text = item
                titleLayout.setBackgroundResource(R.drawable.shape_tab_select_false)
                titleText.setTextColor(ContextCompat.getColorStateList(this@FeedbackActivity, R.color.selector_text_color_main_v4))
            }
            (binding as EditorTabBinding).tabLayout.addTab(tab)
        }
        val editor: MultiEditText = (binding as EditorTabBinding).editor
        // The watcher receives the editor itself, so it can act on that view as the text changes.
        editor.addTextChangedListener(FeedbackTextWatcher(this@FeedbackActivity, editor))
        (binding as EditorTabBinding).titleText.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ActionObserver(this@FeedbackActivity, 4))
    }
    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[ShopViewModel::class.java]
        // Index 0 tells the shared observer class which result it is handling.
        mViewModel.aliBindResult.observe(this@FeedbackActivity,
            ActivityResultObserver(this@FeedbackActivity, 0))
    }

    /**
     * The title bar is requested because initView writes to titleBinding with a non-null
     * assertion.
     */
    override fun shouldShowTitleBar(): Boolean = true
}
