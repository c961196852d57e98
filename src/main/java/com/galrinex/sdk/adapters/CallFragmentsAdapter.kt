/*
 * Supplies a fixed list of call fragments to a view pager and records, by position, the fragment
 * instances the pager has currently instantiated. getCurrentFragment reads that record, so it
 * returns null for any page that is not instantiated or has been destroyed.
 */
package com.galrinex.sdk.adapters

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.util.SparseArray
import android.view.ViewGroup
import com.galrinex.sdk.fragments.CallFragment

class CallFragmentsAdapter(fm: FragmentManager, val callFragments: List<CallFragment>) : FragmentStatePagerAdapter(fm) {
    private val mFragments = SparseArray<CallFragment>()

    override fun getCount(): Int {
        return callFragments.count()
    }

    override fun getItem(position: Int): CallFragment {
        return callFragments[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass may hand back a restored instance rather than callFragments[position], so
        // the record keeps what it returned.
        val fragment = super.instantiateItem(container, position) as CallFragment
        mFragments.put(position, fragment)

        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        mFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    fun getCurrentFragment(position: Int): CallFragment? {
        return mFragments.get(position)
    }

    override fun getItemPosition(item: Any): Int {
        // POSITION_NONE for every item makes the pager recreate all pages whenever
        // notifyDataSetChanged is called.
        return PagerAdapter.POSITION_NONE
    }
}
