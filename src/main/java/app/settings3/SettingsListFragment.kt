/*
 * Screen on ApSettingsFragment2 that shows a header, a timer row and a nickname edit row in a
 * RecyclerView, with a Save action in the toolbar. onCreateView builds the binding, sets the
 * toolbar and registers a MenuProvider tied to the view lifecycle. onViewCreated then builds the
 * adapter. The edit row writes each change into inputText, and Save shows progress and runs
 * clickMenuSaveCoroutine on the IO dispatcher. onDestroyView clears the binding.
 */
package app.settings3

import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.common.applyPaddingInsets
import jp.belviren.stationradar.databinding.FragmentKidsTimerSettingBinding
import blocklist.AvailableTimeAdapter
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsListFragment: ApSettingsFragment2() {

    private var binding: FragmentKidsTimerSettingBinding? = null
    /**
     * Starts empty and is not seeded with the current nickname; only the edit row's callback
     * updates it.
     */
    var inputText : String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val inflated = inflater.inflate(R.layout.fragment_kids_timer_setting,  container, false)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(inflated, R.id.recycler_view)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.recycler_view))
        binding = FragmentKidsTimerSettingBinding(inflated as ConstraintLayout, recyclerView, 0)
        val fragment = binding!!
        val activity = requireActivity() as? MainActivity
        fragment.recyclerView.applyPaddingInsets(13, false)
        activity?.apply {
            setToolbarTitle(getString(R.string.title_kids_timer))
            setBackButtonVisible(true)
            setToolbarVisible(false, true)
        }

        // Registering with viewLifecycleOwner removes the provider when the view is destroyed, so
        // a recreated view does not add a second Save item.
        requireActivity().addMenuProvider(object: MenuProvider {
            // Returns true for every item, but only btn_save triggers the save.
            override fun onMenuItemSelected(menuItem: MenuItem) = true.also {
                if (menuItem.itemId == R.id.btn_save) {
                    showProgress(false)
                    // lifecycleScope is the fragment's, not the view's, so the save can outlive
                    // this view, and it runs off the main thread.
                    lifecycleScope.launch(Dispatchers.IO) { clickMenuSaveCoroutine(this@SettingsListFragment) }
                }
           }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_saving, menu)
                menu.findItem(R.id.btn_save).isEnabled = true
            }

            // Runs each time the menu is prepared. It recolours the Save title with one span over
            // its full length: green100 when the item is enabled, darker_gray otherwise.
            override fun onPrepareMenu(menu: Menu) {
                val item = menu.findItem(R.id.btn_save)
                // A missing title leaves the item unchanged.
                val title = item.title ?: return
                val text = SpannableString.valueOf(title) ?: return
                val color = if(item.isEnabled) requireContext().getColor(R.color.green100) else  requireContext().getColor(R.color.darker_gray)
                text.setSpan(ForegroundColorSpan(color), 0, text.length, 0)
                item.title = text
            }

        }, viewLifecycleOwner)

        return fragment.root
    }

    override val pageId get() = "8270-0000"

    /**
     * Drops the binding so the destroyed view tree is not kept alive.
     */
    override fun onDestroyView() = super.onDestroyView().also {
        binding = null
    }

    override fun isSecondaryScreen(): Boolean {
        // Goes to the APSetting screen with a rightward direction.
        openScreen(MainActivity.ListScreen.APSetting, MainActivity.Direction.RIGHT)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragment = binding!!

        val title   = AvailableTimeAdapter.SsidHeaderItem(getString(R.string.parental_settings_text))
        val setting = AvailableTimeAdapter.TimerSettingItem(getString(R.string.text_timer_settings), getString(R.string.text_timer_description), null)
        val nameHint    = getString(R.string.parental_settings_nickname_hint)
        val nameTitle   = getString(R.string.parental_settings_nickname_title)
        val deviceStated = deviceState
        // A null device state or device falls back to an empty nickname.
        val nickname    = deviceStated?.device?.ssid ?: ""
        // SanitizingInputFilter(0) comes before the length cap. As an Android LengthFilter, the
        // cap of 8 trims a 10-character paste into an empty field to its first 8.
        val filter      = arrayOf<InputFilter>(SanitizingInputFilter(0), InputFilter.LengthFilter(8))
        val nickEdit    = AvailableTimeAdapter.SsidEditItem({  inputText = it }, true, nameHint, nameTitle, nickname,
            inputFilters = filter)

        // The rows show in list order: the header, then the timer, then the nickname.
        val adapter = AvailableTimeAdapter(listOf(title, setting, nickEdit))

        fragment.recyclerView.apply {
            setAdapter(adapter)
            // Rows differ in type, so the view is not declared fixed-size.
            setHasFixedSize(false)
            setLayoutManager(LinearLayoutManager(requireContext()))
        }
    }

}
