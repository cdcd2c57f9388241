package app.station

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Adapter that stores pages to be displayed in the ViewPager.
 */
class StationPagerAdapter(
    fragment: StationPagerFragment,
    private val fragments: List<Fragment>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = fragments.size

    /**
     * Returns the held instance for each position, from 0 until fragments.size.
     */
    override fun createFragment(position: Int) = fragments[position]
}
