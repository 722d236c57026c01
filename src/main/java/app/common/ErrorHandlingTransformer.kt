/*
 * Wraps a Flowable so a LoadingDialog shows on subscribe and is dismissed when the stream ends,
 * whether it completes or fails. Flag bits choose cancel behaviour; for example, flags 12 sets bit
 * 4 (cancel on outside touch) and bit 8 (cancelable).
 */
package app.common

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.dialog.LoadingDialog
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.Consumer
import org.reactivestreams.Publisher

class ErrorHandlingTransformer<T>(val context: Context, flags:Int): FlowableTransformer<T, T> {
	val builder = LoadingDialog().apply {
		var cancelAbleTouchOutside = (flags and 4) != 0
	var cancelAble = (flags and 8) != 0
		isCanceledOnTouchOutside = cancelAbleTouchOutside
		height = -2
		width = -2
		message = null
		isDialogCancelable = cancelAble
	}
  override fun apply(upstream: Flowable<T>): Publisher<T> {
  // Context must be an AppCompatActivity, or the cast throws when the stream is subscribed.
  return upstream.doOnSubscribe(Consumer{
		builder.showDialog((context as AppCompatActivity).supportFragmentManager)
	}).doAfterTerminate(ActionDispatcher(this)).doOnError(Consumer{
		builder.dismissSafely()
		  })
  }
}
