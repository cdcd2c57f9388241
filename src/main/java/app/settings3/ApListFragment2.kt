/*
 * Settings screen on ApSettingsFragment2 that shows a two-row text menu in a ListView.
 * onCreateView inflates the layout, builds the binding by hand and sets the MainActivity toolbar.
 * onViewCreated then fills the list through that binding, so it depends on onCreateView having run
 * first. onDestroyView clears the binding, and isSecondaryScreen opens the AP list screen.
 */
package app.settings3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.databinding.ListBinding
import blocklist.FilterItemAdapter
import blocklist.MenuItemModel
import app.action.ClickHandler
import app.action.ViewClickHandler
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R

class ApListFragment2: ApSettingsFragment2 () {

    /**
     * Set only between onCreateView and onDestroyView; each binding!! below relies on being called
     * inside that window.
     */
    private var binding: ListBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflated = inflater.inflate(R.layout.list, container, false)
        // Throws at once with the missing view's resource name, so a layout without the list fails
        // here and not later as a null ListView.
        val listView = ViewBindings.findChildViewById<ListView>(inflated, R.id.list)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.list))
        binding = ListBinding(inflated as ConstraintLayout, listView, 0)
        // Safe cast: under a host other than MainActivity the toolbar setup is skipped, not
        // crashed on.
        val activity = requireActivity() as? MainActivity
        activity?.apply {
            setToolbarTitle(getString(R.string.settings))
            setBackButtonVisible(true)
            setToolbarVisible(false, true)
        }
        return binding!!.root
    }

    override val pageId get() = "8010-0000"

    /**
     * Releasing the binding keeps the fragment from holding the destroyed view tree while it stays
     * on the back stack.
     */
    override fun onDestroyView() = super.onDestroyView().also {
        binding = null
    }

    /**
     * Opens the AP list screen with a downward direction and no extra argument, then returns true.
     */
    override fun isSecondaryScreen(): Boolean {
        openScreen(MainActivity.ListScreen.AP_list, MainActivity.Direction.DOWN, null)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragment = binding!!
        // Both rows are text-only; each click handler gets this fragment and a numeric code, and
        // the two rows use different handler classes.
        fragment.listView.adapter = FilterItemAdapter(requireContext(), arrayListOf(
            MenuItemModel().apply {
                this.type = MenuItemModel.ItemType.STRINGS_ONLY
                this.title = getString(R.string.apinfo_detailed)
                this.onClick = ClickHandler(this@ApListFragment2, 24)
            },
            MenuItemModel().apply {
                this.type = MenuItemModel.ItemType.STRINGS_ONLY
                this.title = getString(R.string.parental_settings)
                this.onClick = ViewClickHandler(this@ApListFragment2, 26)
            }
        ))
    }

}
