package app.common

import app.util.ToastUtils
import java.util.TimerTask

/**
 * Keeps the server clock going between list responses: a list response stores the server's time
 * in ToastUtils.serverTime and schedules this task every 1000 ms, and each run moves that clock on
 * by one second.
 */
class RefreshTimerTask : TimerTask() {

    override fun run() {
        ToastUtils.serverTime += 1000L
    }
}
