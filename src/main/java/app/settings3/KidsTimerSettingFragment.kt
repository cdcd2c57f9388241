/*
 * Lets the user create or edit one kids-timer schedule, made of a start hour, an end hour and a
 * set of weekdays, and store it in the shared KidsTimerSettingViewModel. onCreateView reads the
 * edit position from the arguments that onNotify sets. It takes the existing schedule or a default
 * one and keeps the edits in a separate modifyScheduleData. onViewCreated and onStart load the
 * pickers and day buttons, and their listeners replace modifyScheduleData on every change. Day
 * changes invalidate the menu so the add item follows isValid. Choosing add either replaces the
 * schedule at the position or appends a new one, then opens the manual setting list.
 */
package app.settings3

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.NumberPicker
import androidx.core.view.MenuProvider
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import app.common.BaseFragment
import app.common.applyPaddingInsets
import jp.belviren.stationradar.KidsTimerSettingViewModel
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import jp.belviren.stationradar.common.KidsTimerScheduleData
import jp.belviren.stationradar.databinding.KidsTimerSettingBinding

class KidsTimerSettingFragment : BaseFragment() {
    private var binding: KidsTimerSettingBinding? = null
    /**
     * Index into the view model's currentSchedules of the schedule being edited; -1, the default
     * when no argument is set, means a new schedule is being created.
     */
    private var editPosition: Int = -1

    /**
     * Schedule as it was when the screen opened; only used to seed the pickers' initial values and
     * modifyScheduleData.
     */
    private lateinit var originalScheduleData: KidsTimerScheduleData
    /**
     * Working data that the listeners replace with the result of each setter call; this, not the
     * original, is what the add item validates and saves.
     */
    private lateinit var modifyScheduleData: KidsTimerScheduleData

    /**
     * Hour values 0 through 23; both pickers take their bounds and labels from this list, so a
     * picker value equals the hour it shows.
     */
    private val hours = (0..23).toList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = KidsTimerSettingBinding.inflate(inflater, container, false)

        // スクロールビューがナビゲーションバー等に重ならないようにする
        binding!!.scroller.applyPaddingInsets(13, false)

        // アクションバータイトルとバックキーの設定
        val parentActivity = requireActivity()
        // Toolbar title, back button and hidden side menu apply only when hosted by MainActivity;
        // the menu provider below is added for any activity.
        if (parentActivity is MainActivity) {
            parentActivity.setToolbarTitle(getString(R.string.kids_timer_setting))
            parentActivity.setBackButtonVisible(visible = true)
            // サイドメニューの無効化
            parentActivity.setToolbarVisible(false, true)
        }

        // ツールバー用メニュー設定
        parentActivity.addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.kids_timer_setting, menu)
                    // The add item starts disabled; onPrepareMenu enables it later according to
                    // isValid.
                    menu.findItem(R.id.menu_add)?.isEnabled = false
                }

                override fun onPrepareMenu(menu: Menu) {
                    val item = menu.findItem(R.id.menu_add)
                    // Reads modifyScheduleData, which is assigned further down in onCreateView
                    // before the view is returned.
                    val isValid = modifyScheduleData.isValid
                    item.isEnabled = isValid
                    item.title?.let { title ->
                        SpannableString.valueOf(title)?.let { spannable ->
                            val color = if (isValid) {
                                requireContext().getColor(R.color.dark_gray) // 有効時
                            } else {
                                requireContext().getColor(R.color.half_transparent_dark_gray) // 無効時
                            }
                            // The title is recoloured as well as enabled, dark gray when valid and
                            // half-transparent dark gray when not, so the disabled state is
                            // visible.
                            spannable.setSpan(ForegroundColorSpan(color), 0, spannable.length, 0)
                            item.title = spannable
                        }
                    }
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    when (menuItem.itemId) {
                        R.id.menu_add -> {
                            // 編集時は更新し、新規時は追加する
                            editPosition.let { position ->
                                if (
                                    position >= 0 &&
                                    viewModel.value.currentSchedules.isNotEmpty()
                                ) {
                                    // Updates in place only when a non-negative position was
                                    // passed and the list has entries; otherwise, including
                                    // position -1, the schedule is appended.
                                    viewModel.value.changeScheduleData(
                                        position,
                                        modifyScheduleData
                                    )
                                } else {
                                    viewModel.value.addScheduleData(modifyScheduleData)
                                }
                            }
                            // Return value is ignored; called only to open the manual setting
                            // screen.
                            isSecondaryScreen()
                            return true
                        }
                    }
                    // Any other item id is also reported as handled.
                    return true
                }

            },
            viewLifecycleOwner
        )

        // パラメータのオリジナルデータのコピーを取得（新規の場合はデフォルトデータ）
        editPosition = arguments?.getInt("ARG_KIDS_TIMER_SCHEDULE_DATA_KEY", -1) ?: -1
        // The existing schedule is taken only when the position is non-negative and the list has
        // entries, e.g. position 2 picks currentSchedules[2], while -1 or an empty list yields a
        // default KidsTimerScheduleData.
        originalScheduleData =
            if (
                editPosition >= 0 &&
                viewModel.value.currentSchedules.isNotEmpty()
            ) {
                viewModel.value.currentSchedules[editPosition]
            } else {
                KidsTimerScheduleData()
            }
        // Built from the original through its constructor; all listeners work on this object
        // rather than on the original.
        modifyScheduleData = KidsTimerScheduleData(originalScheduleData)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not outlive the view; any binding!! after this point throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 開始時刻ピッカーの設定
        binding!!.start.apply {
            minValue = hours[0]
            maxValue = hours[hours.lastIndex]
            displayedValues = hours.map { hour -> hour.toString() }.toTypedArray()
            value = originalScheduleData.startLimitTime
            setOnValueChangedListener(StartLimitTimeListener(this@KidsTimerSettingFragment))
        }

        // 終了時刻ピッカーの設定
        binding!!.end.apply {
            minValue = hours[0]
            maxValue = hours[hours.lastIndex]
            // Labels every end hour at or before the start hour with the next-day prefix: with
            // start 20, ends 0 to 20 read as next day and 21 to 23 as plain hours, so the start
            // picker must already hold its value here.
            displayedValues = hours.map { hour ->
                if (binding!!.start.value >= hour) getString(R.string.next_day) + hour else hour.toString()
            }.toTypedArray()
            value = originalScheduleData.endLimitTime
            setOnValueChangedListener(EndLimitTimeListener(this@KidsTimerSettingFragment))
        }

        // 曜日ボタンの変更
        binding!!.sunday.setOnCheckedChangeListener(DayOfWeekCheckListener(this, 0))
        // Both listener classes take a group index: DayOfWeekCheckListener maps 0, 1, 2 and
        // anything else to Sunday, Tuesday, Thursday and Saturday, while DayOfWeekCheckListener2
        // maps 0, 1 and anything else to Monday, Wednesday and Friday, so the same index means
        // different days in each class.
        binding!!.monday.setOnCheckedChangeListener(DayOfWeekCheckListener2(this, 0))
        binding!!.tuesday.setOnCheckedChangeListener(DayOfWeekCheckListener(this, 1))
        binding!!.wednesday.setOnCheckedChangeListener(DayOfWeekCheckListener2(this, 1))
        binding!!.thursday.setOnCheckedChangeListener(DayOfWeekCheckListener(this, 2))
        binding!!.friday.setOnCheckedChangeListener(DayOfWeekCheckListener2(this, 2))
        binding!!.saturday.setOnCheckedChangeListener(DayOfWeekCheckListener(this, 3))
    }

    override fun onStart() {
        super.onStart()

        // 曜日ボタンの設定
        binding!!.let {
            // Runs on every start, so after returning to this screen the buttons show the edited
            // data, not the original. Listeners are already attached, so each button whose state
            // changes here runs its listener, which writes the same flag back and invalidates the
            // menu.
            it.sunday.isChecked = modifyScheduleData.hasSunday
            it.monday.isChecked = modifyScheduleData.hasMonday
            it.tuesday.isChecked = modifyScheduleData.hasTuesday
            it.wednesday.isChecked = modifyScheduleData.hasWednesday
            it.thursday.isChecked = modifyScheduleData.hasThursday
            it.friday.isChecked = modifyScheduleData.hasFriday
            it.saturday.isChecked = modifyScheduleData.hasSaturday
        }
    }

    /**
     * Fragment registered under the tag KidsTimerSetting in the parent fragment manager, or this
     * fragment when none is found; resolved on first use and then kept.
     */
    private val owner by lazy(LazyThreadSafetyMode.NONE) {
        { parentFragmentManager.findFragmentByTag("KidsTimerSetting") ?: this }()
    }
    /**
     * The view model lives in the owner's ViewModelStore, so fragments that resolve the same
     * tagged owner share one KidsTimerSettingViewModel; the factory falls back to this fragment's
     * default when the owner offers none.
     */
    private val viewModel: Lazy<KidsTimerSettingViewModel> = createViewModelLazy(
        KidsTimerSettingViewModel::class,
        { owner.viewModelStore },
        {
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        },
        {
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory
        }
    )

    /**
     * Replaces arguments with a new bundle holding only the edit position. With several Int values
     * the last one wins, other types are ignored, and an empty call keeps the current arguments.
     * It takes effect only if called before onCreateView reads the key.
     */
    override fun onNotify(vararg data: Any?) {
        if (data.isEmpty()) return
        val bundle = Bundle()
        data.forEach {
            when(it) {
                is Int -> {
                    bundle.putInt("ARG_KIDS_TIMER_SCHEDULE_DATA_KEY", it as Int)
                }
            }
        }
        arguments = bundle
    }

    // 開始時刻の変更
    private class StartLimitTimeListener(private val fragment: KidsTimerSettingFragment): NumberPicker.OnValueChangeListener
    {
        override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
            // The setter's result becomes the new working data; the end labels are refreshed
            // because the next-day boundary moves with the start hour.
            fragment.modifyScheduleData = fragment.modifyScheduleData.setStartLimitTime(newVal)
            fragment.updateEndLimitDisplay()
        }
    }

    // 終了時刻の変更
    private class EndLimitTimeListener(private val fragment: KidsTimerSettingFragment): NumberPicker.OnValueChangeListener
    {
        override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
            // The same refresh also runs after an end change, although the labels depend only on
            // the start picker.
            fragment.modifyScheduleData = fragment.modifyScheduleData.setEndLimitTime(newVal)
            fragment.updateEndLimitDisplay()
        }
    }

    // 終了時刻の表示を更新
    fun updateEndLimitDisplay() {
        binding!!.end.apply {
            displayedValues = hours.map { hour ->
                if (binding!!.start.value >= hour) getString(R.string.next_day) + hour else hour.toString()
            }.toTypedArray()
        }
    }

    // 特定曜日ごとの動作をグループ化するために定義
    // 日曜日・火曜日・木曜日・土曜日
    private class DayOfWeekCheckListener(private val fragment: KidsTimerSettingFragment, private val group: Int): CompoundButton.OnCheckedChangeListener
    {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            when(group) {
                0 -> fragment.modifyScheduleData = fragment.modifyScheduleData.setLimitDayOfWeek(isChecked, KidsTimerScheduleData.LimitDayOfWeek.SUNDAY)
                1 -> fragment.modifyScheduleData = fragment.modifyScheduleData.setLimitDayOfWeek(isChecked, KidsTimerScheduleData.LimitDayOfWeek.TUESDAY)
                2 -> fragment.modifyScheduleData = fragment.modifyScheduleData.setLimitDayOfWeek(isChecked, KidsTimerScheduleData.LimitDayOfWeek.THURSDAY)
                else -> fragment.modifyScheduleData = fragment.modifyScheduleData.setLimitDayOfWeek(isChecked, KidsTimerScheduleData.LimitDayOfWeek.SATURDAY)
            }
            // Makes onPrepareMenu run again so the add item follows the new isValid.
            fragment.requireActivity().invalidateMenu()
        }
    }
    // 特定曜日ごとの動作をグループ化するために定義
    // 月曜日・水曜日・金曜日
    private class DayOfWeekCheckListener2(private val fragment: KidsTimerSettingFragment, private val group: Int): CompoundButton.OnCheckedChangeListener
    {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            when(group) {
                0 -> fragment.modifyScheduleData = fragment.modifyScheduleData.setLimitDayOfWeek(isChecked, KidsTimerScheduleData.LimitDayOfWeek.MONDAY)
                1 -> fragment.modifyScheduleData = fragment.modifyScheduleData.setLimitDayOfWeek(isChecked, KidsTimerScheduleData.LimitDayOfWeek.WEDNESDAY)
                else -> fragment.modifyScheduleData = fragment.modifyScheduleData.setLimitDayOfWeek(isChecked, KidsTimerScheduleData.LimitDayOfWeek.FRIDAY)
            }
            fragment.requireActivity().invalidateMenu()
        }
    }

    /**
     * Opens the manual setting list sliding downward and adds it to the back stack; always returns
     * true.
     */
    override fun isSecondaryScreen(): Boolean {
        openScreenDeferred(
            screen = MainActivity.ListScreen.KidsTimerManualSetting,
            direction = MainActivity.Direction.DOWN,
            addToBackStack = true
        )

        return true
    }
}
