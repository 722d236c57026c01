/*
 * Routes three unrelated callbacks through one object by casting the constructor's target to
 * whatever each callback needs. The caller must pass a target of the matching type, or the cast
 * throws: an EventListener for create, a TpBottomNavigationView for item clicks, an
 * ErrorHandlingTransformer for run.
 */
package app.common

import android.view.View
import cn.evbevan.cookapp.view.TpBottomNavigationView
import io.reactivex.functions.Action
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import okhttp3.Call
import okhttp3.EventListener

class ActionDispatcher(val target:Any):Action,
    OnItemClickListener, EventListener.Factory{

  override fun create(p1: Call): EventListener {
		return target as EventListener
   }

  override fun onItemClick(p1: BaseQuickAdapter<*, *>, p2: View, p3: Int) {
	var target = target as TpBottomNavigationView
	// A false result from selectItem makes the host activity record the tab and jump the pager
	// there without animation.
	if(!target.selectItem(p3)){
				target.host?.activity?.apply {
					tabPosition = p3
					binding<app.binding.BottomNavPagerBinding>().viewPager.setCurrentItem(p3, false)
				}
			}
  }

  override fun run() {
  var target = target as ErrorHandlingTransformer<*>
  target.builder.dismissSafely()
  }
}
