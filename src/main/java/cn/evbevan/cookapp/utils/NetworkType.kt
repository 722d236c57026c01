/*
 * Lists the possible connection states: Wi-Fi, cellular generations, unknown and none.
 */
package cn.evbevan.cookapp.utils

enum class NetworkType {
    NETWORK_WIFI,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN,
    NETWORK_NO

}
