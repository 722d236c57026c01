package cn.evbevan.cookapp.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Opens the order form for the tail payment of an existing order, passed under "data2": the order
 * and whether it was being picked up at the store.
 */
@Parcelize
data class OrderPreviewData(
    val orderId: Long,
    val selfPickUp: Boolean
) : Parcelable
