package app.util

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import toast.ToastManager

/**
 * Toasts, plus the server clock and the time texts the order screens show.
 *
 * The server clock: a list response carries the server's time, which the screens store in
 * serverTime (also named serverTimestamp) and then advance each second with RefreshTimerTask.
 * Countdowns read it as serverTime, currentTime, threshold or serverTimeOffset; until a response
 * has set it, the device clock stands in.
 */
object ToastUtils {

    /** Shows the message as a toast; an empty or null message shows nothing. */
    @JvmStatic
    fun show(message: CharSequence?) {
        if (TextUtils.isEmpty(message)) return
        ToastManager.show(message!!)
    }

    @JvmStatic
    fun showToast(message: CharSequence?) = show(message)

    private var serverClock = 0L

    @JvmStatic
    var serverTime: Long
        get() = if (serverClock > 0L) serverClock else System.currentTimeMillis()
        set(value) {
            serverClock = value
        }

    @JvmStatic
    var serverTimestamp: Long
        get() = serverTime
        set(value) {
            serverTime = value
        }

    @JvmStatic
    val currentTime: Long
        get() = serverTime

    @JvmStatic
    val threshold: Long
        get() = serverTime

    @JvmStatic
    val serverTimeOffset: Long
        get() = serverTime

    /** A countdown's remaining seconds as mm:ss, or HH:mm:ss from one hour up. */
    @JvmStatic
    fun formatSeconds(seconds: Long): String {
        val total = if (seconds < 0L) 0L else seconds
        val hours = total / 3600
        val minutes = total % 3600 / 60
        val secs = total % 60
        return if (hours > 0) String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs)
        else String.format(Locale.getDefault(), "%02d:%02d", minutes, secs)
    }

    /**
     * A server time as yyyy-MM-dd HH:mm:ss in the device's zone; times below 10^10 are seconds,
     * larger ones milliseconds. No time (null or 0) gives an empty text.
     */
    @JvmStatic
    fun formatDate(time: Long?): String {
        if (time == null || time <= 0L) return ""
        val millis = if (time < 10000000000L) time * 1000 else time
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(millis))
    }

    @JvmStatic
    fun formatTime(time: Long?): String = formatDate(time)
}
