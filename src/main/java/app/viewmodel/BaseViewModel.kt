package app.viewmodel

import android.app.Application
import androidx.lifecycle.v0_2

open class BaseViewModel(application: Application) : v0_2() {
    val disposables = n7.a(0)

    /**
     * Final, so no subclass can override or skip disposing of disposables.
     */
    final override fun b() {
        disposables.dispose()
    }
}
