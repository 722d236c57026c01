/*
 * A base dialog fragment that owns a view binding and sets up the dialog's window. onCreateView
 * stores the binding that the subclass returns from createBinding, and onDestroyView clears it, so
 * binding and any view inflated against its root are usable only between those calls.
 * onCreateDialog copies the size, gravity, dim amount, animation and cancel flags onto the window,
 * so callers must set those fields before the dialog is created. showDialog and dismissSafely add
 * and remove the fragment with commits that tolerate state loss.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.binding.EmptyStateBinding
import cn.evbevan.cookapp.R
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

abstract class BaseBottomDialog<VB : ViewBinding> : DialogFragment() {
    /** The view's binding; null between onDestroyView and the next onCreateView. */
    private var viewBinding: VB? = null

    /** Read only while the view exists (subclasses read it as non-null). */
    var binding: VB
        get() = viewBinding!!
        set(value) {
            viewBinding = value
        }

    /**
     * A pixel size or a LayoutParams constant. It is read only in onCreateDialog, so a change
     * after the dialog exists has no effect on the current window.
     */
    var width: Int = FrameLayout.LayoutParams.MATCH_PARENT
    var height: Int = FrameLayout.LayoutParams.MATCH_PARENT
    open var gravity: Int = Gravity.CENTER

    /**
     * Applied in onCreateDialog and again in onViewCreated.
     */
    var isDialogCancelable: Boolean = true
    var isCanceledOnTouchOutside: Boolean = true

    /**
     * Created on the first read of backgroundDrawable, which needs an attached context; later
     * reads return the same instance.
     */
    private val drawable by lazy {
        ColorDrawable(ContextCompat.getColor(requireContext(), R.color.transparent))
    }

    val backgroundDrawable: Drawable get() = drawable

    /** The list's empty view, inflated once on first use; read it only while the view exists. */
    val emptyView: View by lazy { inflateStateView(false) }

    /** The list's error view: the empty view with the alert icon. */
    val errorView: View by lazy { inflateStateView(true) }

    private fun inflateStateView(error: Boolean): View {
        // The root is passed only for layout params and attachToRoot is false, so the caller must
        // add the view itself. The binding root must be a ViewGroup, or the cast throws.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, binding.root as ViewGroup, false)
        if (error) {
            (app.binding.EmptyStateBinding.bindEmptyView(view).thirdView as ImageView)
                .setImageResource(R.drawable.icon_tips_alert_triangle)
        }
        return view
    }

    /**
     * 0 leaves the screen behind the window undimmed; subclasses override it to darken.
     */
    open fun getDimAmount(): Float = 0.0f

    open fun getAnimationStyle(): Int = android.R.style.Animation_Dialog

    /**
     * Called once per onCreateView. The returned root must not already be attached to the
     * container, because the fragment attaches it.
     */
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun bindViews(content: TextView, icon: ImageView) {}

    /**
     * The empty view of a list in the dialog, inflated on first use while the view exists;
     * bindViews fills in its text and icon.
     */
    val lazyPrimary = lazy {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, binding.root as ViewGroup, false)
        val empty = EmptyStateBinding.bindEmptyView(view)
        bindViews(empty.emptyDes, empty.emptyIcon as ImageView)
        view
    }

    /**
     * This is final, so subclasses supply their views only through createBinding.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super. From here until the next onCreateView, the binding getter throws.
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the flag again in case it changed after onCreateDialog. The call is skipped when
        // there is no dialog.
        dialog?.setCancelable(isDialogCancelable)
    }

    final override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Must run before the dialog's content is set, which happens later in the DialogFragment
        // setup.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(this.isCanceledOnTouchOutside)
        dialog.setCancelable(this.isDialogCancelable)
        val window = dialog.window
        if (window != null) {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
            // Removes the decor padding so that a MATCH_PARENT width reaches the screen edges.
            window.decorView.setPadding(0, 0, 0, 0)
            // The window is transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.transparent)))
            val lp = window.attributes
            lp.windowAnimations = getAnimationStyle()
            lp.dimAmount = getDimAmount()
            lp.width = width
            lp.height = height
            lp.gravity = gravity
            // Assigning the attributes back makes the window apply the edited fields.
            window.attributes = lp
        }
        return dialog
    }

    /**
     * The dismiss allows state loss, so it also works after onSaveInstanceState, and any exception
     * it throws is swallowed.
     */
    fun dismissSafely() {
        // 宿主 Activity 不存在或已结束时不处理
        val activity = getActivity() ?: return
        if (activity.isFinishing || activity.isDestroyed) return

        try {
            dismissAllowingStateLoss()
        } catch (ignored: Exception) {
        }
    }

    fun showDialog(fragmentManager: FragmentManager) {
        val transaction = fragmentManager.beginTransaction()
        // The check keeps the fragment from being added twice under the tag, which is the class's
        // simple name (for example "PayTradeDialog"). When the fragment is already added, an empty
        // transaction is still committed.
        if (!this.isAdded) {
            transaction.add(this, this.javaClass.simpleName)
        }
        try {
            transaction.commitAllowingStateLoss()
        } catch (ignored: Exception) {
        }
    }
}
