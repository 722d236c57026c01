/*
 * Gives subclasses one shared CompositeDisposable and disposes it in the final onCleared when the
 * ViewModel is cleared.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    val disposables = CompositeDisposable()

    final override fun onCleared() {
        disposables.dispose()
    }
}
