package app.delivery

import androidx.viewpager2.widget.ViewPager2

/** Keeps the home page's current tab in step with its product pager. */
class PagerCallback(val fragment: HomeFragment) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        fragment.currentTab = position
    }
}
