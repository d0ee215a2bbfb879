/*
 * Wraps fixed lists of titles, optional layout tags and fragments for a ViewPager2. The page count
 * follows the fragment list alone, so the title and tag lists may be shorter.
 */
package com.bralerix.app.common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * A pager over fixed fragments with a tab title, and optionally a layout tag, for each page.
 */
class SimpleFragmentPageAdapter : FragmentStateAdapter {
    private val titles: List<String>
    /**
     * Empty under both three-argument constructors, so getTag then returns null for every page.
     */
    private val layouts: List<Int>
    private val fragments: List<Fragment>

    constructor(fragment: Fragment, titles: List<String>, layouts: List<Int>, fragments: List<Fragment>) : super(fragment) {
        this.titles = titles
        this.layouts = layouts
        this.fragments = fragments
    }

    constructor(fragment: Fragment, titles: List<String>, fragments: List<Fragment>) :
        this(fragment, titles, emptyList(), fragments)

    constructor(activity: FragmentActivity, titles: List<String>, fragments: List<Fragment>) : super(activity) {
        this.titles = titles
        this.layouts = emptyList()
        this.fragments = fragments
    }

    /**
     * An out-of-range position gives an empty title instead of throwing.
     */
    fun getTitle(position: Int): String = titles.getOrNull(position) ?: ""

    fun getTag(position: Int): Int? = layouts.getOrNull(position)

    /**
     * Unlike the title and tag getters, an out-of-range position throws here.
     */
    fun getFragment(position: Int): Fragment = fragments[position]

    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the stored instance for the position rather than building a new fragment.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
