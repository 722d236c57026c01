/*
 * Packs several roles into one class, chosen by the constructor and kept in a: 0 builds a registry
 * through RegistryInitializer, 1 and 3 edit an entry of LruDiskStore or JournalCache, and 2 keeps
 * a DataModel and CallbackTarget with a CallbackRelay wrapping itself. Fields c, d and e hold
 * whatever objects the role needs, and each method casts them back. In editor roles d records
 * which value slots were opened for writing, and b marks the edit as finished.
 */
package com.bumptech.glide

import android.os.Trace
import callbacks.CallbackOwner
import callbacks.CallbackRelay
import callbacks.CallbackTarget
import diskcache.EditFailureHandler
import diskcache.GuardedSink
import diskcache.JournalCache
import diskcache.JournalEntry
import filesystem.LocalFileSystem
import java.io.File
import java.io.FileNotFoundException
import java.util.ArrayList
import lrucache.LruDiskStore
import lrucache.LruEntry
import model.DataModel
import registry.RegistryInitializer
import sink.DataSink
import sink.DiscardingSink
import supplier.ValueSupplier
import util.UiSupport

class h_2 : ValueSupplier, CallbackOwner {
    /**
     * Guards get() against re-entry in role 0; in editor roles it marks a finished edit, so a
     * later JournalCache call fails check(!b).
     */
    @JvmField
    var b: Boolean = false
    // Role of this instance, chosen by the constructor
    @JvmField
    var a: Int
    @JvmField
    val c: Any?
    @JvmField
    val d: Any?
    @JvmField
    val e: Any?

    constructor(l_: JournalCache, c: JournalEntry) {
        a = 3
        e = l_
        this.c = c
        // A new entry gets one flag per value, for example two false slots when valueCount is 2.
        // An entry that is already readable needs none, so d stays null.
        d = if (c.readable) null
            else BooleanArray(l_.valueCount)
    }

    constructor(b_: b_2, list: ArrayList<*>, g0_: UiSupport) {
        a = 0
        c = b_
        d = list
        e = g0_
    }

    constructor(d: DataModel, c: CallbackTarget) {
        a = 2
        e = CallbackRelay(this)
        this.d = d
        this.c = c
    }

    /**
     * The extra Int is ignored.
     */
    constructor(e_: LruDiskStore, c_: LruEntry, i: Int) : this(e_, c_)

    constructor(e_: LruDiskStore, c: LruEntry) {
        a = 1
        e = e_
        this.c = c
        d = if (c.readable) null
            else BooleanArray(e_.valueCount)
    }

    override fun get(): Any? {
        if (b) {
            throw IllegalStateException("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!")
        }
        Trace.beginSection("Glide registry")
        // Setting the flag before initializing makes a nested get() throw instead of recursing.
        // The finally block clears it and closes the trace section even if initialization throws.
        b = true
        try {
            return RegistryInitializer.initializeRegistry(c as b_2, d as List<*>)
        } finally {
            b = false
            Trace.endSection()
        }
    }

    fun a() {
        if (a == 1) {
            LruDiskStore.completeEdit(e as LruDiskStore, this, false)
        } else {
            val l = e as JournalCache
            synchronized(l) {
                check(!b)
                // Only the entry's current editor may complete it. A replaced editor is still
                // marked finished but changes nothing.
                if ((c as JournalEntry).currentEditor == this) {
                    l.completeEdit(this, false)
                }
                b = true
            }
        }
    }

    fun b() {
        if (a == 1) {
            val e = this.e as LruDiskStore
            LruDiskStore.completeEdit(e, this, true)
            b = true
        } else {
            val l = e as JournalCache
            synchronized(l) {
                check(!b)
                if ((c as JournalEntry).currentEditor == this) {
                    l.completeEdit(this, true)
                }
                b = true
            }
        }
    }

    fun c() {
        val entry = c as JournalEntry
        if (entry.currentEditor == this) {
            val l = e as JournalCache
            // If the cache cannot detach now, the entry is flagged for removal instead of being
            // aborted at once.
            if (l.canDetach) {
                l.completeEdit(this, false)
            } else {
                entry.pendingRemoval = true
            }
        }
    }

    fun d(): File {
        val e = this.e as LruDiskStore
        synchronized(e) {
            val c = this.c as LruEntry
            if (c.currentEditor != this) {
                // The caller must still be the entry's editor. The method always hands out the
                // file at index 0 and makes its directory first.
                throw IllegalStateException()
            }
            if (!c.readable) {
                (d as BooleanArray)[0] = true
            }
            val file = c.dirtyFiles[0]
            e.directory.mkdirs()
            return file
        }
    }

    fun e(i: Int): DataSink {
        val l = e as JournalCache
        synchronized(l) {
            check(!b)
            if ((c as JournalEntry).currentEditor != this) {
                // A stale editor gets a sink that discards writes, and so does a file that cannot
                // be opened, so neither case raises an error.
                return DiscardingSink()
            }
            if (!(c as JournalEntry).readable) {
                (d as BooleanArray)[i] = true
            }
            val file = (c as JournalEntry).dirtyFiles[i] as File
            val faSource = try {
                (l.fileSystem as LocalFileSystem).openSink(file)
            } catch (e: FileNotFoundException) {
                return DiscardingSink()
            }
            return GuardedSink(faSource, EditFailureHandler(l, this))
        }
    }
}
