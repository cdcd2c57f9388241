/*
 * Lists the user-defined kids timer schedules and opens the start, stop or new setting screens
 * from row taps. onCreateView binds the layout and sets up the toolbar. It also adds a menu whose
 * save item starts a selection action mode, and it starts collecting the view model's action flow.
 * onViewCreated then builds the adapter over the view model's current schedules. Every reported
 * change goes through updateUi, which notifies the adapter, shows or hides the empty-list view and
 * refreshes the menu. While an action mode is active, row taps select rows instead of navigating.
 */
package app.settings3

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.action.ClickHandler
import app.action.ViewClickHandler
import app.ap.ui.KidsTimerAdapter
import jp.belviren.stationradar.databinding.KidsTimerManualSettingBinding
import app.common.BaseFragment
import app.common.applyPaddingInsets
import jp.belviren.stationradar.KidsTimerSettingViewModel
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R

class KidsTimerManualSettingFragment : BaseFragment() {

  // Shares the view model of the "KidsTimerSetting" fragment when that fragment is present
  val viewModel: KidsTimerSettingViewModel by viewModels(
      ownerProducer = { parentFragmentManager.findFragmentByTag("KidsTimerSetting") ?: this }
  )

  /**
   * Handed to the adapter as its selection list; this fragment itself only passes it on.
   */
  val items = arrayListOf<Any?>()
  var hasSchedules = false
  /**
   * Assigned in onViewCreated; updateUi and the row listener use it, so they must not run before
   * then.
   */
  lateinit var adapterKidsTimerManualSchedule: KidsTimerAdapter
  /**
   * Non-null while the selection action mode is running; the row listener checks it to choose
   * between navigating and selecting.
   */
  var actionMode: ActionMode? = null
  /**
   * Non-null only between onCreateView and onDestroyView; the later binding!! uses rely on the
   * view existing.
   */
  private var binding: KidsTimerManualSettingBinding? = null

  /**
   * Besides returning true, this schedules navigation to the KidsTimerSetting screen, sliding from
   * the right and added to the back stack.
   */
  override fun isSecondaryScreen(): Boolean {
    openScreenDeferred(MainActivity.ListScreen.KidsTimerSetting, MainActivity.Direction.RIGHT, addToBackStack = true)
    return true
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.kids_timer_manual_setting, container, false)
    // Each required child is looked up first, and a missing one throws a NullPointerException
    // naming its resource. The looked-up views are discarded, and only the bind result becomes the
    // block's value.
    val root = run {
      ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_end) ?: run {
        val resources = view.resources
        throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.guideline_end)}")
      }
      ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_top) ?: run {
        val resources = view.resources
        throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.guideline_top)}")
      }
      ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_bottom) ?: run {
        val resources = view.resources
        throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.guideline_bottom)}")
      }
      val button = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.button1) ?: run {
        val resources = view.resources
        throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.button1)}")
      }
      val imageButton = ViewBindings.findChildViewById<AppCompatImageButton>(view, R.id.button2) ?: run {
        val resources = view.resources
        throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.button2)}")
      }
      val textView = ViewBindings.findChildViewById<TextView>(view, R.id.deleter) ?: run {
        val resources = view.resources
        throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.deleter)}")
      }
      val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.clearer) ?: run {
        val resources = view.resources
        throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.clearer)}")
      }
      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      val constraintLayout = view as ConstraintLayout
      KidsTimerManualSettingBinding.bind(constraintLayout)
    }
    binding = root
    root.root.applyPaddingInsets(13, false)

    (requireActivity() as? MainActivity)?.let {
      it.setToolbarTitle(getString(R.string.kids_timer_mode_user_defined))
      it.setBackButtonVisible(true)
      it.setToolbarVisible(false, true)
    }

    // The provider is tied to viewLifecycleOwner, so it is removed when the view is destroyed and
    // not stacked on recreation.
    requireActivity().addMenuProvider(
        object : MenuProvider {
          override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            if (menuItem.itemId == R.id.menu_kids_manual_save) {
              actionMode = requireActivity().startActionMode(ScheduleActionModeCallback(this@KidsTimerManualSettingFragment))
            }
            // Returns true for every item id, not only the save item.
            return true
          }

          override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.kids_manual_setting, menu)
            // Starts disabled; onPrepareMenu sets the real state each time the menu is
            // invalidated.
            menu.findItem(R.id.menu_kids_manual_save).isEnabled = false
          }

          override fun onPrepareMenu(menu: Menu) {
            val item = menu.findItem(R.id.menu_kids_manual_save)
            // Enabled only while schedules exist. The whole title is then tinted black, or white
            // when the item is disabled.
            item.isEnabled = viewModel.currentSchedules.isNotEmpty()
            item.title?.let { title ->
              val charSequence = SpannableString.valueOf(title)
              if (charSequence != null) {
                val color = if (item.isEnabled) requireContext().getColor(R.color.black) else requireContext().getColor(R.color.white)
                charSequence.setSpan(ForegroundColorSpan(color), 0, charSequence.length, 0)
                item.title = charSequence
              }
            }
          }
        }, viewLifecycleOwner
    )

    // launchWhenStarted suspends collection below STARTED, which comes after onViewCreated has
    // assigned the adapter that updateUi touches.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
      viewModel.actionFlow.collect { change ->
        updateUi(change)
      }
    }

    return root.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops the view references so the destroyed view hierarchy is not kept alive.
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val listener = object : KidsTimerAdapter.Listener {
      override fun onStartScheduleClick(viewHolder: RecyclerView.ViewHolder) {
        // Outside action mode the tap opens the start-setting screen for this row. In action mode,
        // a tap on the row whose position equals the action mode tag finishes the mode. Any other
        // row becomes the selected one, and the mode is invalidated to refresh. For example, with
        // tag 2, tapping row 2 ends the mode, while tapping row 4 selects 4. NO_POSITION maps to
        // null, and takeIf then skips everything.
        if (actionMode == null) {
          openScreenDeferred(
              MainActivity.ListScreen.KidsTimerStartSetting,
              MainActivity.Direction.RIGHT,
              addToBackStack = true,
              viewHolder.bindingAdapterPosition
          )
        } else {
          val adapterPosition = viewHolder.bindingAdapterPosition
          val position = if (adapterPosition == RecyclerView.NO_POSITION) null else adapterPosition
          actionMode?.takeIf { position != null }?.let { actionModeCallback ->
            if (actionMode!!.tag as? Int == position) {
              actionModeCallback?.finish()
            } else {
              adapterKidsTimerManualSchedule.selectedPosition(position)
              actionMode?.invalidate()
            }
          }
        }
      }

      // Same selection logic as the start click, but navigation carries no row position, and a
      // null holder does nothing in action mode.
      override fun onStopScheduleClick(viewHolder: RecyclerView.ViewHolder?) {
        if (actionMode == null) {
          openScreenDeferred(MainActivity.ListScreen.KidsTimerStopSetting, MainActivity.Direction.RIGHT, addToBackStack = true)
        } else if (viewHolder != null) {
          val position = if (viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION) null else viewHolder.bindingAdapterPosition
          actionMode?.takeIf { position != null }?.let { actionModeCallback ->
            if (actionMode!!.tag as? Int == position) {
              actionModeCallback?.finish()
            } else {
              adapterKidsTimerManualSchedule.selectedPosition(position)
              actionMode?.invalidate()
            }
          }
        }
      }

      override fun onViewClick(viewHolder: RecyclerView.ViewHolder?) {
        // Only a holder with no adapter position opens the new-setting screen. A null holder never
        // matches NO_POSITION.
        if (viewHolder?.bindingAdapterPosition == RecyclerView.NO_POSITION) {
          openScreenDeferred(MainActivity.ListScreen.KidsTimerNewSetting, MainActivity.Direction.RIGHT, addToBackStack = true)
        }
      }

      override fun selectedPosition(): Int? = adapterKidsTimerManualSchedule.selectedPosition()
    }

    val listener2 = listener

    // The adapter is given viewModel.currentSchedules, and updateUi reports each view-model change
    // to it through notify calls.
    adapterKidsTimerManualSchedule = KidsTimerAdapter(viewModel.currentSchedules).apply {
      this.listener = listener2
      this.selection = items
    }

    binding!!.clearer.apply {
      adapter = adapterKidsTimerManualSchedule
      // Row inserts and removals will not trigger a RecyclerView size re-measure.
      setHasFixedSize(true)
      layoutManager = LinearLayoutManager(requireContext())
      addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
    }

    // A null change skips the adapter notification and only sets the empty-list view and refreshes
    // the menu for the initial state.
    updateUi(null)

    val clickAction = ClickHandler(this, 25)
    binding!!.button1.setOnClickListener(clickAction)

    val viewClickAction = ViewClickHandler(this, 28)
    binding!!.button2.setOnClickListener(viewClickAction)
  }

  /**
   * Add notifies count rows inserted at position, and a count of 0 is treated as 1. For example,
   * Add(3, 2) inserts rows 3 and 4, while Add(3, 0) inserts row 3 only. Remove refreshes the whole
   * list, Change redraws one row, and null or any other value skips the adapter.
   */
  private fun updateUi(change: KidsTimerSettingViewModel.ScheduleChange?) {
    // Apply incremental changes to adapter
    when (change) {
      is KidsTimerSettingViewModel.ScheduleChange.Add -> {
        val position = (change as KidsTimerSettingViewModel.ScheduleChange.Add).position
        val startIndex = (change as KidsTimerSettingViewModel.ScheduleChange.Add).count
        if (startIndex != 0) {
          adapterKidsTimerManualSchedule.notifyItemRangeInserted(position, startIndex)
        } else {
          adapterKidsTimerManualSchedule.notifyItemRangeInserted(position, 1)
        }
      }
      is KidsTimerSettingViewModel.ScheduleChange.Remove -> {
        adapterKidsTimerManualSchedule.notifyDataSetChanged()
      }
      is KidsTimerSettingViewModel.ScheduleChange.Change -> {
        adapterKidsTimerManualSchedule.notifyItemChanged((change as KidsTimerSettingViewModel.ScheduleChange.Change).position)
      }
      else -> {}
    }

    // Update deleter visibility based on schedules
    binding!!.deleter.apply {
      // The deleter shows only while the list is empty.
      visibility = if (viewModel.currentSchedules.isEmpty()) View.VISIBLE else View.GONE
    }

    // Triggers onPrepareMenu so the save item's enabled state and colour follow the schedule list.
    requireActivity().invalidateOptionsMenu()
  }
}
