/*
 * Adapts one object to many callback and factory interfaces, and the integer kind chooses which
 * behaviour each call runs. Each constructor fixes kind and stores a delegate. Each interface
 * method then casts that delegate to the type its kind expects, so a kind paired with the wrong
 * delegate fails with ClassCastException at call time. The behaviours include copying a stream
 * into a file with a pooled buffer, caching compiled regexes, matching phone numbers, reacting to
 * window insets, a swipe-dismiss accessibility action and decoding base64 image data URLs.
 */
package app.misc

import android.util.Base64
import android.util.Log
import android.view.View

import androidx.appcompat.widget.o3_2
import androidx.recyclerview.widget.s0_2

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.i18n.phonenumbers.Phonemetadata.PhoneNumberDesc

import g8.Response

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Field
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Optional
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import k8.RetryDelegate
import j8.DefaultClock
import l0.ViewCompat
import l0.WindowInsetsCompat
import m0.ActionArguments
import q7.Converter
import x8.Transformer
import j4.Function3
import v3.Decoder
import v3.DecodeRequest
import v3.DelegatingDecoder
import w3.ForwardingDecoder
import p3.Options
import s3.ByteArrayPool
import t3.DigestHolder
import t3.DigestPool
import d0.JobParams
import u3.TaskExecutor
import d7.CheckResult
import l7.ClickObservable

class TaggedDelegate(
    var delegate: Any?,
    // Selects which of the implemented behaviours this instance provides
    var kind: Int
) :
    Function3,
    v3.Factory,
    v3.Encoder,
    p3.ResourceEncoder,
    l0.Listener,
    m0.AccessibilityAction,
    e5.Callback2,
    Converter,
    Transformer {

    /**
     * Kind 8; the DigestPool receives this instance, which its createFactory else-branch can
     * supply with SHA-256 digest holders.
     */
    constructor() : this(null, 8) { delegate = DigestPool(this) }

    /**
     * Kind 23 holds the s0_2 map that getPattern locks and uses as its regex cache; the Int
     * argument is not read.
     */
    constructor(accession: Int) : this(null, 23) { delegate = s0_2() }

    /**
     * Kind 18 keeps the Field so that toString prints it.
     */
    constructor(field: Field) : this(field, 18)

    constructor(delegate: RetryDelegate) : this(delegate, 25)

    /**
     * Kind 17 with no delegate; the behaviour passed in is configured here but not stored.
     */
    constructor(swipeDismissBehavior: SwipeDismissBehavior<*>) : this(null, 17) {
        val sensitivity = 0.1F
        // Each value is clamped to the range 0..1, so 0.1 and 0.6 pass unchanged, while a value
        // such as 1.5 would become 1.0.
        swipeDismissBehavior.f = Math.min(Math.max(0.0F, sensitivity), 1.0F)
        val endFraction = 0.6F
        swipeDismissBehavior.g = Math.min(Math.max(0.0F, endFraction), 1.0F)
        swipeDismissBehavior.d = 0
    }

    /**
     * Goes through the RetryDelegate constructor, so the kind is 25.
     */
    constructor(timeUnit: TimeUnit) : this(RetryDelegate(DefaultClock.INSTANCE, timeUnit))

    constructor(button: MaterialButtonToggleGroup) : this(button, 15)

    constructor(kind: Int, ignore: Int) : this(null, kind) {
        when (kind) {
            // Kind 10 wraps a fresh kind-8 instance, and kind 22 wraps a kind-23 regex cache,
            // which is the delegate shape matchesNationalNumber needs.
            10 -> { delegate = TaggedDelegate() }
            22 -> { delegate = TaggedDelegate(0) }
            25 -> { delegate = RetryDelegate(DefaultClock.INSTANCE, TimeUnit.MINUTES) }
            26 -> { delegate = LinkedHashSet<Any>() }
            else -> { delegate = TaggedDelegate(this, 6) }
        }
    }

    override fun createFactory(): Any? {
        when (kind) {
            0 -> {
                val delegate = delegate as JobParams
                // Kinds 0 and 1 build new tasks from fields of their delegate; all other kinds
                // fall through to the digest holder.
                return DecodeTask(delegate.callback as PayCallback2, delegate.pool as k0.Pool<DecodeTask>)
            }
            1 -> {
                val delegate = delegate as o3_2
                return ThrottledClickAction(
                    delegate.a as TaskExecutor,
                    delegate.b as TaskExecutor,
                    delegate.c as TaskExecutor,
                    delegate.d as TaskExecutor,
                    delegate.e as ViewModelObserver,
                    delegate.f as PayCallback,
                    delegate.g as k0.Pool<ThrottledClickAction>,
                )
            }
            else -> {
                // The checked NoSuchAlgorithmException is rethrown unchecked, so callers need no
                // handler.
                return try { DigestHolder(MessageDigest.getInstance("SHA-256")) } catch (e: NoSuchAlgorithmException) { throw RuntimeException(e) }
            }
        }
    }

    override fun createDecoder(request: DecodeRequest?): Decoder {
        return when (kind) {
            // Kind 7 gets the delegating decoder and every other kind gets the forwarding one;
            // both require the delegate to be a TaggedDelegate.
            7 -> { DelegatingDecoder(delegate as TaggedDelegate, 1) }
            else -> { ForwardingDecoder(delegate as TaggedDelegate) }
        }
    }

    /**
     * Copies the whole stream into the file and returns true only after the last write and the
     * close succeed; an IOException is logged at debug level and yields false. The input stream is
     * left open for the caller.
     */
    override fun encode(data: Any?, file: File, options: Options): Boolean {
        val data = data as InputStream
        val delegate = this.delegate as ByteArrayPool
        // Borrows a 64 KiB buffer from the pool; the finally block returns it on every path,
        // including failure.
        val buf = delegate.get(65536, ByteArray::class.java) as ByteArray
        var out: OutputStream? = null
        var succ = false
        try {
            out = FileOutputStream(file)
            var read: Int
            while (true) {
                read = data.read(buf)
                if (read == -1) break
                out.write(buf, 0, read)
            }
            // Closing inside the try makes a failed flush on close count as a failure; the second
            // close in finally only covers the paths that threw before this line.
            out.close()
            succ = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) { Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e) }
        } finally {
            if (out != null) {
                try { out.close() } catch (ignored: IOException) { }
            }
            delegate.put(buf)
        }
        return succ
    }

    /**
     * Returns true only if every CheckResult passed, stops at the first failure with false, and
     * treats an empty list as a separate case.
     */
    override fun apply(t: Any?): Any? {
        t as List<CheckResult>
        if (t.isEmpty()) { return io.reactivex.internal.operators.observable.i_2.a }
        for (p in t) { if (!p.passed) return ClickObservable.of(false) }
        return ClickObservable.of(true)
    }

    override fun convert(value: Any?): Any? {
        // A null result from the wrapped Transformer becomes an empty Optional rather than a null.
        value as Response?
        return Optional.ofNullable((delegate as Transformer).convert(value))
    }

    // Compiled patterns are cached by their regex
    fun getPattern(regex: String): Pattern {
        val cache = delegate as s0_2
        // The lookup and the store take the lock separately, so two threads that miss at the same
        // time may both compile; the later store wins and both patterns are equivalent.
        val cached = synchronized(cache) {
            (cache.b as LinkedHashMap<Any?, Any?>)[regex]
        }
        var pattern = cached as Pattern?
        if (pattern == null) {
            val compiled = Pattern.compile(regex)
            val cache1 = delegate as s0_2
            synchronized(cache1) {
                (cache1.b as LinkedHashMap<Any?, Any?>)[regex] = compiled
            }
            pattern = compiled
        }
        return pattern
    }

    fun matchesNationalNumber(sequence: CharSequence, desc: PhoneNumberDesc): Boolean {
        val nationalNumberPattern = desc.nationalNumberPattern
        // An empty pattern never matches, and the regex cache is not touched.
        if (nationalNumberPattern.length == 0) {
            return false
        }
        val matcher = (delegate as TaggedDelegate).getPattern(nationalNumberPattern).matcher(sequence)
        // Requires a match of the whole sequence: with pattern \d{3} and input 1234, lookingAt
        // succeeds but matches fails, so the result is false.
        return if (matcher.lookingAt()) matcher.matches() else false
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            11 -> {
                val layout = delegate as AppBarLayout
                val viewMap = ViewCompat.a
                var newInsets: WindowInsetsCompat? = insets
                // A layout that does not fit system windows stores null, so it ignores the insets.
                if (!layout.fitsSystemWindows) { newInsets = null }
                // Relayout happens only when the stored insets change; drawing is turned on only
                // when layout.v is set and the top inset is positive.
                if (layout.g != newInsets) {
                    layout.g = newInsets
                    layout.setWillNotDraw(!((layout.v != null) && layout.getTopInset() > 0))
                    layout.requestLayout()
                }
            }
            12 -> {
                val layout = delegate as CollapsingToolbarLayout
                val viewMap = ViewCompat.a
                var newInsets: WindowInsetsCompat? = insets
                if (!layout.fitsSystemWindows) { newInsets = null }
                if (layout.A != newInsets) {
                    layout.A = newInsets
                    layout.requestLayout()
                }
                return insets.a.c()
            }
            else -> {
                val dialog = delegate as com.google.android.material.bottomsheet.i_2
                val topInset = dialog.m
                // Removes the previous callback before adding one built from the new insets, and
                // the contains check prevents registering the same callback twice.
                if (topInset != null) { dialog.f.W.remove(topInset) } // Clean up the old listener
                dialog.m = com.google.android.material.bottomsheet.h_2(dialog.i, insets) // Add new listener
                dialog.m.e(dialog.window)
                val callbacks = dialog.f.W
                if (!callbacks.contains(dialog.m)) { callbacks.add(dialog.m) }
            }
        }
        return insets
    }

    override fun perform(view: View?, arguments: ActionArguments?): Boolean {
        val behavior = delegate as SwipeDismissBehavior<*>
        // The action is handled only when behavior.w accepts the view; otherwise false is
        // returned.
        if (behavior.w(view)) {
            val viewMap = ViewCompat.a
            val isRtl = (view!!.layoutDirection == View.LAYOUT_DIRECTION_RTL)
            val dismissDirection = behavior.d
            // The value 0 moves the view left only in RTL and 1 only in LTR; for example, with 1
            // in LTR and width 300, the view shifts by -300.
            val swipeLeft = ((dismissDirection == 0) && isRtl) ||
                    ((dismissDirection == 1) && !isRtl)
            val offset = view.width
            // Shifting by the full width moves the view out of its own bounds, and alpha 0 hides
            // it; the listener then dismisses it, as after a swipe.
            view.offsetLeftAndRight((if (swipeLeft) -offset else offset))
            view.alpha = 0.0F
            // The listener may be null, in which case the view is hidden but no dismissal is
            // reported.
            behavior.listener?.onDismiss(view)
            return true
        }
        return false
    }

    override fun toString(): String { return when (kind) { 18 -> (delegate as Field).toString(); else -> super.toString() } }

    companion object {
        @JvmStatic
        fun decodeDataUrl(url: String): ByteArrayInputStream {
            // Each check throws IllegalArgumentException: for data:image/png;base64,<payload>, the
            // prefix matches, the header before the first comma ends in ;base64, and the rest is
            // decoded.
            if (!url.startsWith("data:image")) { throw IllegalArgumentException("Not a valid image data URL.") }
            val comma = url.indexOf(",")
            if (comma == -1) { throw IllegalArgumentException("Missing comma in data URL.") }
            if (!url.substring(0, comma).endsWith(";base64")) { throw IllegalArgumentException("Not a base64 image data URL.") }
            return Base64.decode(url.substring(comma + 1), Base64.DEFAULT).inputStream()
        }
    }
}
