/*
 * Shows a list of every guest-port available-time value as selectable rows, and routes a tap on a
 * row to the shared view model's click action. onNotify must store the owner tag before the lazily
 * resolved view model is first read. onCreateView binds the layout and sets up the toolbar.
 * onViewCreated then builds the rows from the current UI state and listens for the view model's
 * previous-page event. The binding is valid only between onCreateView and onDestroyView.
 */
package app.settings3

import app.common.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.DeviceUtil
import app.common.applyPaddingInsets
import app.selderix.AvailableTimeItemClickAction
import app.selderix.GuestportSettingsViewModel
import blocklist.AvailableTimeAdapter
import jp.belviren.ralbezo.JNIInterface.GuestportInfo
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import jp.belviren.stationradar.databinding.FragmentKidsTimerSettingBinding
import kotlinx.coroutines.launch

class FragmentGuestportAvailableTimeSettings : BaseFragment() {
    /**
     * Non-null only while the view exists; the `!!` uses below rely on that.
     */
    private var binding: FragmentKidsTimerSettingBinding? = null

    // 引数のタグで指定されたフラグメントと ViewModel を共有する（見つからなければ自身）
    private val viewModel: GuestportSettingsViewModel by viewModels(ownerProducer = {
        val tag = arguments?.getString("ARG_VIEW_MODEL_OWNER_TAG", "") ?: ""
        parentFragmentManager.findFragmentByTag(tag) ?: this
    })


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root =
            inflater.inflate(R.layout.fragment_kids_timer_setting, container, false)
        binding = FragmentKidsTimerSettingBinding.bind(root)

        val rv = binding!!.recyclerView
        rv.applyPaddingInsets(13, false)


        (requireActivity() as? MainActivity)?.let {
            it.setToolbarTitle(getString(R.string.guestport_screen_title))
            it.setBackButtonVisible(true)
            it.setToolbarVisible(visible = false, animated = true)
        }

        return binding!!.root
    }

    /**
     * Takes the tag of the guest-port screen whose view model this list shares (a String).
     */
    override fun onNotify(vararg data: Any?) {
        val tag = data.firstOrNull() as? String ?: return
        // Replaces any earlier arguments with a bundle holding only this tag; a missing or
        // non-String first value leaves arguments as they were.
        arguments = Bundle().apply { putString("ARG_VIEW_MODEL_OWNER_TAG", tag) }
    }

    override fun isSecondaryScreen(): Boolean {
        // Opens the guest-port settings list with the RIGHT direction and reports true; also
        // called when the view model asks for the previous page.
        openScreen(MainActivity.ListScreen.GuestportSettings, MainActivity.Direction.RIGHT)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least STARTED, restarting each time it returns to
            // STARTED; other event types are ignored.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.eventFlow.collect { event ->
                    when (event) {
                        GuestportSettingsViewModel.SettingsTransition.TransitionPreviousPage -> {
                            isSecondaryScreen()
                        }


                        else -> {}
                    }
                }
            }
        }


        // One row per enum entry in declaration order. Selection is read once from the current
        // state, and the cast throws if that state is not EnabledUiState.
        val items = GuestportInfo.GuestportInfoAvailableTime.entries.map { availableTime ->
            AvailableTimeAdapter.Item.Selectable.AvailableTimeItem(
                text = DeviceUtil.getGuestportInfoAvaliableTimeString(requireContext(), availableTime),
                action = {
                    viewModel.viewModelScope.launch {
                        AvailableTimeItemClickAction(
                            viewModel,
                            GuestportSettingsViewModel.OnClickAvailableTimeItem(availableTime)
                        )(this)
                    }
                },
                isSelected = (viewModel.uiState.value as GuestportSettingsViewModel.UiState.EnabledUiState).availableTime == availableTime
            )
        }

        val adapter = AvailableTimeAdapter(items)

        binding!!.recyclerView.apply {
            this.adapter = adapter
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            // ===== 区切り線 =====
            addItemDecoration( DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }


    }
}
