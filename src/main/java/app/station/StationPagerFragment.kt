/*
 * Shows a four-page guide in a ViewPager2 with a tab strip, a skip button and a next/close button.
 * onCreateView inflates the layout, looks up the four views into binding and adjusts the
 * MainActivity toolbar. onViewCreated then wires the adapter, page callback, buttons and tabs, so
 * it depends on binding already being set. Back handling in isSecondaryScreen steps the pager one
 * page backwards.
 */
package app.station

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.common.applyPaddingInsets
import app.settings3.ApSettingsFragment2
import bindings.ScreenBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R

class StationPagerFragment : ApSettingsFragment2() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every binding!! in this class assumes it
     * runs while the view exists.
     */
    var binding : ScreenBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.station_pager_view, container, false)
        // Id of the view being looked up, reported when it is missing.
        var id = R.id.guide_next_button
        // The four views are looked up in a fixed order, and id is overwritten before each lookup.
        // If one is missing, id still names it when control falls through to the throw below.
        val nextButton: AppCompatButton? = ViewBindings.findChildViewById(view, id)
        if (nextButton != null) {
            id = R.id.guide_skip_button
            val cancelButton: AppCompatButton? = ViewBindings.findChildViewById(view, id)
            if (cancelButton != null) {
                id = R.id.guide_tab_layout
                val tabLayout: TabLayout? = ViewBindings.findChildViewById(view, id)
                if (tabLayout != null) {
                    id = R.id.guide_view_pager
                    val viewPager: ViewPager2? = ViewBindings.findChildViewById(view, id)
                    if (viewPager != null) {
                        binding = ScreenBinding(view as ConstraintLayout, nextButton, cancelButton, tabLayout, viewPager, 1)
                        val activity = requireActivity()
                        // Toolbar changes apply only when the host is MainActivity. Under any
                        // other activity they are skipped and the pager still works.
                        val mainActivity = if (activity is MainActivity) activity else null
                        mainActivity?.apply {
                            setToolbarTitle(getString(R.string.nav_observation_station))
                            setBackButtonVisible(false)
                            setToolbarVisible(false, true)
                        }
                        return binding!!.root as ConstraintLayout
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, a missing tab layout leaves id at
        // R.id.guide_tab_layout, and its resource name goes into the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be freed while the fragment instance itself
        // stays alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same list feeds the adapter and the lastIndex checks below, so adding a page here
        // moves the close point with no other change.
        val fragments = listOf(
            FirstPageFragment(),
            SecondPageFragment(),
            ThirdPageFragment(),
            FourthPageFragment()
        )
        val adapter = StationPagerAdapter(this, fragments)
        // Setup ViewPager.
        (binding!!.viewPager as ViewPager2).apply {
            setAdapter(adapter)
            registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // With four pages lastIndex is 3. Positions 0 to 2 label the button
                        // next_page, and position 3 labels it close.
                        val btn = if (position == fragments.lastIndex) {
                            getString(R.string.close)
                        }
                        else {
                            getString(R.string.next_page)
                        }
                        (binding!!.nextButton as AppCompatButton).text = btn
                    }
                }
            )
        }
        // Setup Cancel.
        (binding!!.cancelButton as AppCompatButton).apply {
            // Underlines the skip button text. Tapping it leaves the guide from any page by
            // popping the back stack.
            paintFlags = paintFlags + Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener { findNavController().popBackStack() }
        }
        // Setup Next/Close.
        (binding!!.nextButton as AppCompatButton).also { btn ->
            btn.setOnClickListener {
                val pager = binding!!.viewPager as ViewPager2
                // On the last page the same button closes the guide. Elsewhere it advances one
                // page, which fires onPageSelected and relabels the button.
                if (pager.currentItem == fragments.lastIndex) {
                    findNavController().popBackStack()
                }
                else {
                    pager.currentItem++
                }
            }
            btn.applyPaddingInsets(8, true)
        }
        // Setup TabLayout.
        val tabBinding = TabLayoutMediator.TabConfigurationStrategy { _, _ -> }
        // The strategy sets nothing on each tab, so the mediator creates one blank tab per page
        // that follows the pager's position.
        TabLayoutMediator(binding!!.tabLayout as TabLayout, binding!!.viewPager as ViewPager2, tabBinding).attach()
    }

    override fun isSecondaryScreen(): Boolean
        {
            val pager = binding!!.viewPager as ViewPager2
            // On the first page nothing changes. On any later page the pager moves back one, for
            // example from 2 to 1. Both cases return true.
            if (pager.currentItem == 0) {
                return true
            }
            // Go back to the previous page.
            pager.currentItem--
            return true
        }
}
