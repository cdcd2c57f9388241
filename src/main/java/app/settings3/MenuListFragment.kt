/*
 * Settings menu screen on ApSettingsFragment2 that lists three text rows in a ListView. The
 * binding is built in onCreateView, and onViewCreated uses it after setting the toolbar, so the
 * two must run in that order. onDestroyView clears the binding. The about and feedback rows share
 * AboutClickListener and differ only by its numeric argument, while the setup row uses
 * ViewClickHandler. isSecondaryScreen shows the AP list screen.
 */
package app.settings3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.common.applyPaddingInsets
import app.databinding.ListBinding
import blocklist.FilterItemAdapter
import blocklist.MenuItemModel
import app.action.ViewClickHandler
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R

class MenuListFragment: ApSettingsFragment2 () {

    /**
     * Non-null only while the view exists; the !! reads in onCreateView and onViewCreated depend
     * on that.
     */
    private var binding: ListBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflated = inflater.inflate(R.layout.menu_list_vertical, container, false)
        val listView = ViewBindings.findChildViewById<ListView>(inflated, R.id.menu_list)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.menu_list))
        binding = ListBinding(inflated as ConstraintLayout, listView, 1)
        binding!!.listView.applyPaddingInsets(13, false)
        return binding!!.root
    }

    override val pageId get() = "8260-0000"

    override fun onDestroyView() = super.onDestroyView().also {
        binding = null
    }

    override fun isSecondaryScreen(): Boolean {
        (requireActivity() as MainActivity).showScreen(MainActivity.ListScreen.AP_list, MainActivity.Direction.DOWN, false, null)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hard cast again, so this screen can only run inside MainActivity. The toolbar is
        // configured here, after the view exists, and the up arrow is enabled only when a support
        // action bar is present.
        val activity = requireActivity() as MainActivity
        activity.run {
            setToolbarTitle(getString(R.string.settings2))
            setBackButtonVisible(true)
            setToolbarVisible(false, true)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        val fragment = binding!!
        // List order is display order. The first and third rows both use AboutClickListener, told
        // apart by 0 and 1.
        fragment.listView.adapter = FilterItemAdapter(requireContext(), arrayListOf(
            MenuItemModel().apply {
                type = MenuItemModel.ItemType.STRINGS_ONLY
                title = getString(R.string.setting_title_about)
                onClick = AboutClickListener(this@MenuListFragment, 0)
            },
            MenuItemModel().apply {
                type = MenuItemModel.ItemType.STRINGS_ONLY
                title = getString(R.string.menu_setup2)
                onClick = ViewClickHandler(this@MenuListFragment, 27)
            },
            MenuItemModel().apply {
                type = MenuItemModel.ItemType.STRINGS_ONLY
                title = getString(R.string.feedback_issue_report)
                onClick = AboutClickListener(this@MenuListFragment, 1)
            }
        ))
    }
    companion object {
        const val mode = 0
        /**
         * Holds the class's simple name, taken by reflection.
         */
        private val TAG = MenuListFragment::class.simpleName
    }
}
