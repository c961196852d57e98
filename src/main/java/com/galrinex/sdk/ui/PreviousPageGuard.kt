package com.galrinex.sdk.ui

import android.support.v4.view.ViewPager

import kotlin.jvm.internal.Ref

// Keeps the pager from going back to a page before the furthest one reached.
class PreviousPageGuard(private val pager: MyViewPager,
                        private val prevPage: Ref.IntRef)
    : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

    override fun onPageScrollStateChanged(state: Int) { }

    override fun onPageSelected(position: Int) {
        // Going back snaps to the furthest page reached, with animation. prevPage only ever
        // increases.
        if (position < prevPage.element) {
            pager.setCurrentItem(prevPage.element, true)
        } else {
            prevPage.element = position
        }
    }
}
