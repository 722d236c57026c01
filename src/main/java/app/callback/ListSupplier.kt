/*
 * Produces fixed data for screens from a numeric type code: tab titles, status-label lists,
 * bottom-navigation items, fragment sets, color gradients, agreement info or a fresh repository.
 * The companion holds one shared instance per code from 0 to 27, so callers can pass them as
 * zero-argument factories. invoke sorts the codes into groups and calls a helper, and each helper
 * switches on the same type again and falls back to a default for codes it has no case for. Lists,
 * arrays, fragments and repositories are built anew on each call.
 */
package app.callback

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.AgreementInfoBean
import cn.evbevan.cookapp.bean.NavigationItem
import app.config.Analytics
import app.delivery.BagFragment2
import app.delivery.BagFragment as BagInfoFragment
import app.delivery.DeliveryListFragment
import app.delivery.WalletInfoFragment
import kotlin.jvm.internal.Lambda
import app.repository.AccountRepository
import app.repository.FuturesRepository
import app.repository.NotificationRepository
import app.repository.ApiRepository as VipRepository

/**
 * Subclassing Lambda with arity 0 and implementing Function0 lets an instance be used wherever a
 * Kotlin () -> Any? is expected.
 */
class ListSupplier(val type: Int) : Lambda<Any?>(0), Function0<Any?> {
    companion object {
        /**
         * Each field's code must match the cases in invoke and in the helpers, so changing a
         * number means updating every one of those when blocks.
         */
        @JvmField val orderTabs = ListSupplier(0)
        @JvmField val payStatusTabs = ListSupplier(1)
        @JvmField val noticeTabs = ListSupplier(2)
        @JvmField val deliveryTabs = ListSupplier(3)
        @JvmField val publishTabs = ListSupplier(4)
        @JvmField val homePages = ListSupplier(5)
        @JvmField val sortOptions = ListSupplier(6)
        @JvmField val accountInfoA = ListSupplier(7)
        @JvmField val walletTabs = ListSupplier(8)
        @JvmField val detailPages = ListSupplier(9)
        @JvmField val fundFlowTabs = ListSupplier(10)
        @JvmField val gradientColors = ListSupplier(11)
        @JvmField val mainPages = ListSupplier(12)
        @JvmField val stockTabs = ListSupplier(13)
        @JvmField val transferStatuses = ListSupplier(14)
        @JvmField val orderStatuses = ListSupplier(15)
        @JvmField val paymentStatuses = ListSupplier(16)
        @JvmField val shelfStatuses = ListSupplier(17)
        @JvmField val accountInfoB = ListSupplier(18)
        @JvmField val accountInfoC = ListSupplier(19)
        @JvmField val gradientPalette = ListSupplier(20)
        @JvmField val profileFactory = ListSupplier(21)
        @JvmField val statusList = ListSupplier(22)
        @JvmField val loginFactory = ListSupplier(23)
        @JvmField val dataFactory = ListSupplier(24)
        @JvmField val profileHolder = ListSupplier(25)
        @JvmField val walletFactory = ListSupplier(26)
        @JvmField val emptyPlaceholder = ListSupplier(27)
    }

    /**
     * Example: code 8 goes to tabNames and returns a two-element array. Code 27 matches no branch
     * and no repository check, so it returns null, as does any code above 27 or below 0.
     */
    override fun invoke(): Any? {
        return when (type) {
            0, 3, 4, 6 -> tabNames()
            5, 9, 12 -> fragmentList()
            11, 20 -> colorGradients()
            1, 2, 15, 16, 17, 22 -> stringList()
            18, 19 -> accountInfo()
            23 -> AccountRepository()
            24 -> VipRepository()
            8, 10, 13 -> tabNames()
            14 -> stringList()
            7 -> accountInfo()
            else -> {
                if (type == 21 || type == 25) NotificationRepository()
                else if (type == 26) FuturesRepository() else null
            }
        }
    }

    /**
     * Only codes 1, 2, 14, 15, 16 and 17 have string lists. invoke also routes code 22 here, where
     * it falls to the else branch and gets five NavigationItem entries. Only the first of these is
     * built with true.
     */
    fun stringList(): MutableList<*> = when (type) {
        1 -> mutableListOf("全部", "待支付", "待付尾款", "待发货", "待收货", "已完成", "已关闭", "退款")
        2 -> mutableListOf("全部", "公告", "中奖通知", "补款通知", "发货通知", "上新通知", "开价通知")
        14 -> mutableListOf("转让中", "已成交")
        15 -> mutableListOf("转让中", "待付款", "已成交", "已关闭", "已下架")
        16 -> mutableListOf("待付款", "已成交", "已关闭")
        17 -> mutableListOf("转让中", "已成交", "已下架")
        else -> mutableListOf(
            NavigationItem(R.drawable.select_home_item, true, "商城"),
            NavigationItem(R.drawable.select_exchange_item, false, "转单"),
            NavigationItem(R.drawable.select_discover_item, false, "资料库"),
            NavigationItem(R.drawable.select_contact_item, false, "背包"),
            NavigationItem(R.drawable.select_mine_item, false, "我的")
        )
    }

    /**
     * A code with no case gets an empty array, not null, so callers can iterate the result safely.
     */
    fun tabNames(): Array<String> = when (type) {
        0 -> arrayOf("产品", "物流", "售后", "活动", "其他")
        3 -> arrayOf("物流配送", "门店自提")
        4 -> arrayOf("我发布的", "我买到的", "我收藏的")
        6 -> arrayOf("默认排序", "低价优先", "高价优先")
        8 -> arrayOf("钱包余额", "扭蛋币")
        10 -> arrayOf("全部", "支出", "收入")
        13 -> arrayOf("全部", "现货", "预售")
        else -> emptyArray()
    }

    /**
     * Color.parseColor reads these as #AARRGGBB, so every stop is white and the stops differ only
     * in alpha. Code 11 gives two stops and code 20 gives four.
     */
    fun colorGradients(): IntArray = when (type) {
        11 -> intArrayOf(Color.parseColor("#59FFFFFF"), Color.parseColor("#0DFFFFFF"))
        20 -> intArrayOf(
            Color.parseColor("#66FFFFFF"), Color.parseColor("#1AFFFFFF"),
            Color.parseColor("#1AFFFFFF"), Color.parseColor("#4DFFFFFF")
        )
        else -> IntArray(0)
    }

    /**
     * Code 12, like any code other than 5 or 9, takes the else branch and gets three delivery
     * fragments. Code 9 gives two WalletInfoFragment instances whose "position" arguments are 0
     * and 1.
     */
    fun fragmentList(): ArrayList<Fragment?> = when (type) {
        5 -> arrayListOf(KeyboardUtils.newFragment(0), KeyboardUtils.newFragment(1), KeyboardUtils.newFragment(2))
        9 -> {
            val args1 = Bundle().apply { putInt("position", 0) }
            val args2 = Bundle().apply { putInt("position", 1) }
            arrayListOf(
                WalletInfoFragment().apply { arguments = args1 },
                WalletInfoFragment().apply { arguments = args2 }
            )
        }
        else -> arrayListOf(
            BagInfoFragment().apply { arguments = Bundle() },
            DeliveryListFragment().apply {
                arguments = Bundle().apply { putInt("type", 0) }
            },
            BagFragment2().apply { arguments = Bundle() }
        )
    }

    /**
     * Each branch calls Analytics.getInstance() before the static getAgreementInfo(), so codes 7,
     * 18 and 19 all run the same call sequence and return its result.
     */
    fun accountInfo(): AgreementInfoBean? = when (type) {
        18 -> {
            Analytics.getInstance()
            Analytics.getAgreementInfo()
        }
        7 -> {
            Analytics.getInstance()
            Analytics.getAgreementInfo()
        }
        else -> {
            Analytics.getInstance()
            Analytics.getAgreementInfo()
        }
    }

}
