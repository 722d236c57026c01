/*
 * Runs the user-centre screen: a profile header with avatar, name, level, wallet and coin figures,
 * two five-column icon grids, and a three-column collection grid that is filled from order loads.
 * Login state drives the screen. While logged out, the collection shows an empty view and the
 * header shows defaults. LoginHelper callbacks and an EventBus event reload or reset the screen.
 * Changing the avatar runs through onActivityResult: the chosen or captured image is cropped,
 * copied to a temp file, and `loadDefaultModule` is then called, whose `moduleResult` begins the
 * upload. `viewModel` is `lateinit` and set in `bindEvents`, so every later callback depends on
 * that having run.
 */
package app.delivery

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiTypeAdapter
import app.adapter.MultiTypeAdapter2
import app.binding.FragmentMineBinding
import app.callback.ClickDispatcher
import app.callback.LoginResultHandler
import app.common.CommonUtils
import app.common.ImageCropUtil
import app.common.LoginHelper
import app.common.LoginListener
import com.fondesa.recyclerviewdivider.dividerBuilder
import event.CollectionEvent as OrderRefreshEvent
import app.ext.getCompatDrawable
import app.ext.loadImage
import app.listeners.RxUtils
import click.ViewClicks
import session.UserSession
import app.ui.ToolbarUtils
import app.viewmodel.ShopViewModel
import app.viewmodel.TaggedObserver
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.UserCenterItem
import com.yalantis.ucrop.UCrop
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment: BaseViewBindingFragment<FragmentMineBinding>(), LoginListener{

    /**
     * Read by `onResume`, `onReceive`, the login callbacks and the crop result; touching it before
     * `bindEvents` assigns it throws `UninitializedPropertyAccessException`.
     */
    lateinit var viewModel: ShopViewModel

    override val menuId: Int = R.id.menu_dish
    /**
     * Page passed to `loadOrders` with a page size of 6; `onLogout` puts it back to 1, and nothing
     * in this class increments it.
     */
    var page=1
    lateinit var userCenterAdapter: MultiTypeAdapter
    lateinit var orderAdapter: MultiTypeAdapter
    lateinit var collectionAdapter: MultiTypeAdapter2

    /** The collection grid's adapter, under the name the item listener reads. */
    val mAdapter: MultiTypeAdapter2
        get() = collectionAdapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMineBinding {
        return FragmentMineBinding.inflate(inflater,container,false)
    }

    override fun loadData() {
        // Paired with `unregister` in `onDestroyView`; EventBus delivers `OrderRefreshEvent` to
        // `onReceive` only between the two.
        EventBus.getDefault().register(this)

        // A transparent divider colour, so the collection dividers add spacing without drawing a
        // visible line.
        val color= ResourcesCompat.getColor(
            resources,
            R.color.transparent,
            null
        )
        ToolbarUtils.fitStatusBar(
            requireActivity(),
            binding.activityToolbarMain,
        )

        // Paired with `removeListener` in `onDestroyView`, so the logout, login and retry
        // callbacks stop reaching a destroyed view.
        LoginHelper.addListener(this)

        // Both icon grids go through `setupRecycler`; the second argument of
        // `MenuItemClickListener` (0, 1, 2) tells the three grids' clicks apart.
        userCenterAdapter = MultiTypeAdapter(1).apply {
            setupRecycler(binding.fragmentTitleUserCenterList,this,15f)
            setOnItemClickListener(MenuItemClickListener(this@MineFragment, 0))
            setData(UserCenterItem.getList())
        }

        orderAdapter = MultiTypeAdapter(1).apply {
            setupRecycler(binding.fragmentOrderList,this,18f)
            setOnItemClickListener(MenuItemClickListener(this@MineFragment, 1))
            setData(UserCenterItem.getOrderList())
        }

        val spaceCollection = requireActivity().dividerBuilder().apply {
            color(color)
            size(CommonUtils.dpToPx(requireActivity(),8.5f).toInt())
        }.build()

        collectionAdapter = MultiTypeAdapter2(1).apply {
            setOnItemClickListener(MenuItemClickListener(this@MineFragment,2))
        }
        binding.fragmentTitleCollectionList.apply {
            // Three columns, unlike the five that `setupRecycler` gives the icon grids.
            layoutManager=(GridLayoutManager(requireContext(), 3))

            addItemDecoration(spaceCollection)

            adapter=collectionAdapter
        }

        binding.fragmentMineWallet.background=
            CommonUtils.createRoundedShape(
                WalletInfoFragment.GRADIENT_COLORS,
                CommonUtils.dpToPx(requireActivity(),11F).toFloat(),
                CommonUtils.dpToPx(requireActivity(),0.7F)

            )

        // Fills the header from `UserSession` at once, before any network result arrives.
        refreshUserInfo()
        setIcons()

        binding.fragmentTitleOrder.setOnClickListener(ClickDispatcher(this, 16))

        // `throttleFirst` lets the first click in each one-second window through and drops the
        // rest, so rapid taps fire the observer once.
        ViewClicks.clicks(binding.homeServerEnter)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(CustomerServiceObserver(this))

        // The remaining six click streams share `LoginGuardObserver`, each with its own index from
        // 0 to 5.
        ViewClicks.clicks(binding.fragmentMineHeadIcon)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(LoginGuardObserver(this, 3))

        ViewClicks.clicks(binding.homeSettingEnter)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(LoginGuardObserver(this, 4))

        ViewClicks.clicks(binding.fragmentTitleCollection)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(LoginGuardObserver(this, 5))

        ViewClicks.clicks(binding.fragmentWalletNum)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(LoginGuardObserver(this, 0))

        ViewClicks.clicks(binding.fragmentCoinNum)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(LoginGuardObserver(this, 1))

        ViewClicks.clicks(binding.fragmentMineLevel)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(LoginGuardObserver(this, 2))
    }

    override fun bindEvents() {
        viewModel =
            ViewModelProvider(this).get(
                ShopViewModel::class.java)

        // After the handler runs, the header is redrawn from `UserSession`.
        viewModel.integerResult.observe(this) { code ->
            LoginResultHandler.handleCoinsCallback(requireView(), code,binding.fragmentMineHeadIcon)

            refreshUserInfo()
        }

        viewModel.notificationResult.observe(this) { bean ->
            LoginResultHandler.handleNotificationListCallback(requireView(), bean)
        }

        viewModel.signInfoResult.observe(this) { LoginResultHandler.avatarUploadCallback.invoke(it) }

        // The upload credentials start the upload of the cropped avatar.
        viewModel.moduleResult.observe(this) { ListDataConsumer(this, 0).invoke(it) }

        viewModel.notificationDetailResult.observe(this) { code ->
            LoginResultHandler.handleChangeNickNameCallback(requireView(), code)

            refreshUserInfo()
        }

        viewModel.couponResult.observe(this){bean->
            LoginResultHandler.handleCouponGetCallback(requireView(), bean)
        }

        // Sets the collection's starting state. When logged in, the first page of 6 loads.
        // Otherwise the empty view shows a not-logged-in message with a login button label.
        if(LoginHelper.isLoggedIn()){
            viewModel.loadOrders(page, 6)
        }else{
            collectionAdapter.setEmptyView(getErrorView())
            errorBinding.firstText.text=("还没有登录哦~")
            (errorBinding.fourthText as Button).text=("登录")
        }
    }

    override fun onResume() {
        super.onResume()

        if (LoginHelper.isLoggedIn()) {
            // Runs on every resume while logged in, so each return to this fragment sends the
            // coupon request again.
            RxUtils.compose(viewModel.repository.api.requestCoupon())
                .subscribe(TaggedObserver(viewModel, 11, 0))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)

        LoginHelper.removeListener(this)
    }

    fun setIcons(){
        // `requireContext` throws while detached, so icons are only set when the fragment is
        // added.
        if (!isAdded){
            return
        }
        binding.fragmentMineHeadIcon

        // 返回区域
        binding.fragmentMineBackOther.setImageDrawable(requireContext().getCompatDrawable(
            R.drawable.shape_lay_back))

        // 设置区域
        binding.homeSettingEnter.setImageDrawable(requireContext().getCompatDrawable(
            R.drawable.shape_lay_set))

        // 客服区域
        binding.homeServerEnter.setImageDrawable(requireContext().getCompatDrawable(
            R.drawable.shape_lay_server))
    }


    /**
     * Converts `spaceDp` to pixels with rounding: 15 dp at density 3.0 gives 15 × 3 + 0.5 = 45.5,
     * truncated to 45 px; at density 2.625 it gives 39.875, truncated to 39 px.
     */
    fun setupRecycler(recyclerView: RecyclerView, adapter: MultiTypeAdapter, spaceDp: Float) {
        recyclerView.apply {
            layoutManager = GridLayoutManager(requireContext(), 5)

            addItemDecoration(
                requireActivity().dividerBuilder().apply {
                    color(ResourcesCompat.getColor(this@MineFragment.resources, R.color.transparent, null))
                    size((spaceDp * requireActivity().resources.displayMetrics.density + 0.5f).toInt())
                }.build()
            )

            this.adapter = adapter
        }
    }

    fun refreshUserInfo() {
        val user = UserSession.getInstance().userInfo
        // With no stored user, the header falls back to the launcher icon, a hidden edit marker,
        // "Lv.0", the login prompt, and zero for both balances.
        if (user == null) {
            binding.fragmentMineHeadIcon.setImageResource(R.drawable.ic_launcher_circle)
            binding.fragmentMineHeadEdit.visibility = View.GONE
            binding.fragmentMineLevel.text = String.format("Lv.%s", 0)
            binding.fragmentMineName.text = getString(R.string.title_login_first)
            binding.fragmentWalletNum.text = "0"
            binding.fragmentCoinNum.text = "0"
        } else {
            binding.fragmentMineHeadEdit.visibility = View.VISIBLE
            binding.fragmentMineName.text = user.nickname
            // `eggLevel` is formatted with `%s`, so a level of 3 shows as "Lv.3".
            binding.fragmentMineLevel.text = String.format("Lv.%s", user.eggLevel)
            binding.fragmentWalletNum.text = user.balance
            binding.fragmentCoinNum.text = user.eggBalance
            requireContext().loadImage(
                user.headImageUrl,
                binding.fragmentMineHeadIcon
            )
        }
    }

    /**
     * Delivered on the main thread; any `OrderRefreshEvent` reloads the current page, whatever the
     * event holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(data: OrderRefreshEvent) {
        viewModel.loadOrders(page, 6)
    }

    override fun onLogout() {
        // Resets paging, clears the collection, and shows the same logged-out empty view that
        // `bindEvents` uses, then redraws the header from `UserSession`.
        page = 1
        collectionAdapter.setList(null)
        collectionAdapter.setEmptyView(getErrorView())
        errorBinding.firstText.text=("还没有登录哦~")
        (errorBinding.fourthText as Button).text=("登录")
        refreshUserInfo()
    }

    override fun onLoginSuccess() {
        // Loads the current page; after a logout that is page 1.
        viewModel.loadOrders(page, 6)
    }

    override fun onRetry() {
        // While the user is logged out, retry opens login instead of reloading.
        if (!LoginHelper.isLoggedIn()) {
            LoginHelper.navigateToLogin(requireContext(), "login")
        } else {
            viewModel.loadOrders(page, 6)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )

        // Every result that is not OK, cancellation included, ends here with no change.
        if (resultCode != AppCompatActivity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // The picked image's Uri comes in `data.data`; the `!!` throws if the returned intent
            // carries no Uri, and a null intent skips the crop.
            103 -> {
                data?.let {
                    ImageCropUtil.startCrop(
                        it.data!!,
                        requireActivity() as AppCompatActivity,
                        this,
                        24
                    )
                }
            }
            101 -> {
                // This result brings no Uri, so the file held in `ImageCropUtil.captureFile` is
                // shared through the FileProvider authority before cropping; a null file skips the
                // crop.
                ImageCropUtil.captureFile?.let {
                    val uri = FileProvider.getUriForFile(
                        requireActivity(),
                        "cn.evbevan.cookapp.fileProvider",
                        it
                    )
                    ImageCropUtil.startCrop(
                        uri,
                        requireActivity() as AppCompatActivity,
                        this,
                        24
                    )
                }
            }
            // The cropped output is copied into `ImageCropUtil.outputFile` before
            // `loadDefaultModule` is called; the `moduleResult` that follows is what `bindEvents`
            // hands to `ListDataConsumer`. A null intent or a missing output Uri throws here.
            UCrop.REQUEST_CROP -> {
                data!!.let { intent ->
                    UCrop.getOutput(intent)!!.let { uri ->
                        ImageCropUtil.outputFile =
                            ImageCropUtil.copyToTempFile(requireActivity(), uri)
                        viewModel.loadDefaultModule()
                    }
                }
            }
        }
    }

    companion object{
        const val INITIAL_FLAG=0
    }
}
