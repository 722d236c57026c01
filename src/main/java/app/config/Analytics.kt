package app.config

import cn.evbevan.cookapp.bean.AgreementInfoBean
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/**
 * The app's key-value settings, kept in MMKV's default store (MMKV is initialised in
 * JlApplication before first use). The screens reach the one instance as getInstance(),
 * getSettings(), instance, and through the static fields store, storage, prefs and kv.
 *
 * Keys the screens read and write themselves: "is_agreement_accep", "agreement_notification",
 * "vibrate_switch", "environmentService2", "search_key", "tp_user_phone". The typed accessors
 * below keep theirs here.
 */
class Analytics private constructor() {

    private val mmkv: MMKV by lazy { MMKV.defaultMMKV() }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = mmkv.decodeBool(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    fun getString(key: String, defaultValue: String?): String? = mmkv.decodeString(key, defaultValue)

    fun putString(key: String, value: String?) {
        if (value == null) mmkv.removeValueForKey(key) else mmkv.encode(key, value)
    }

    fun remove(key: String) {
        mmkv.removeValueForKey(key)
    }

    /**
     * Stores a value of any kind: booleans, numbers and strings as themselves, anything else (a
     * bean) as its JSON; null removes the key.
     */
    fun saveData(key: String, value: Any?) {
        when (value) {
            null -> mmkv.removeValueForKey(key)
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is String -> mmkv.encode(key, value)
            else -> mmkv.encode(key, gson.toJson(value))
        }
    }

    fun getData(key: String, defaultValue: Boolean): Boolean = mmkv.decodeBool(key, defaultValue)

    /** The agreement page addresses the app last loaded, saved under "agreement_info". */
    fun getAgreementInfo(): AgreementInfoBean? {
        val json = mmkv.decodeString(KEY_AGREEMENT_INFO, null) ?: return null
        return try {
            gson.fromJson(json, AgreementInfoBean::class.java)
        } catch (e: RuntimeException) {
            null
        }
    }

    fun agreementInfo(): AgreementInfoBean? = getAgreementInfo()

    /** The id of the scene (skin theme) the user picked; 0 when none. */
    fun getSceneId(): Int = mmkv.decodeInt(KEY_SCENE_ID, 0)

    fun setSceneId(id: Int) {
        mmkv.encode(KEY_SCENE_ID, id)
    }

    fun getSelectedScenesId(): Int = getSceneId()

    /** Until when (epoch millis) the login page waits before another SMS code may be sent. */
    fun saveCodeDeadline(time: Long) {
        mmkv.encode(KEY_CODE_DEADLINE, time)
    }

    fun readCodeDeadline(): Long = mmkv.decodeLong(KEY_CODE_DEADLINE, 0L)

    fun getCodeEndTime(): Long = readCodeDeadline()

    /** The phone number last used to log in. */
    fun getPhone(): String? = mmkv.decodeString(KEY_PHONE, null)

    /** The push device id the app registered, sent with every request. */
    fun getDeviceNum(): String? = mmkv.decodeString(KEY_DEVICE_NUM, null)

    /** The keywords searched on the search page, oldest first, kept under "search_key" as a JSON list. */
    fun getSearchHistory(): List<String> {
        val json = mmkv.decodeString(KEY_SEARCH, null) ?: return emptyList()
        return try {
            gson.fromJson(json, Array<String>::class.java)?.toList() ?: emptyList()
        } catch (e: RuntimeException) {
            emptyList()
        }
    }

    /** Puts keyword last in the search history; one that is already there moves to the end. */
    fun addSearchHistory(keyword: String) {
        val history = getSearchHistory().filter { it != keyword } + keyword
        mmkv.encode(KEY_SEARCH, gson.toJson(history))
    }

    companion object {
        const val KEY_SEARCH = "search_key"
        const val KEY_AGREEMENT_INFO = "agreement_info"
        const val KEY_PHONE = "tp_user_phone"
        const val KEY_SCENE_ID = "scene_id"
        const val KEY_CODE_DEADLINE = "code_end_time"
        const val KEY_DEVICE_NUM = "device_num"

        private val gson = Gson()

        @JvmField
        val instance = Analytics()

        @JvmField
        val store = instance

        @JvmField
        val storage = instance

        @JvmField
        val prefs = instance

        @JvmField
        val kv = instance

        @JvmStatic
        fun getInstance(): Analytics = instance

        @JvmStatic
        fun getSettings(): Analytics = instance

        /** Makes sure the store exists; it opens on first use. */
        @JvmStatic
        fun init() {
            getInstance()
        }

        fun getAgreementInfo(): AgreementInfoBean? = instance.getAgreementInfo()
    }
}
