package app.dialog

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps a typed price to at most two digits after the decimal point; an edit that would add a
 * third is dropped.
 */
class SecondObserver : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString())
        val point = result.indexOf(".")
        if (point >= 0 && result.length - point - 1 > 2) {
            return ""
        }
        return null
    }
}
