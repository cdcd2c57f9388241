/*
 * Shows a seven-day kids-timer schedule, with one boolean array per day, as Sunday-to-Saturday
 * rows of a TimeTableAdapter. The arguments Bundle carries the screen to return to and the array
 * for each day. onNotify writes that Bundle, onCreateView reads it into returnPage and schedules,
 * and onViewCreated turns schedules into rows. Both lateinit fields are set only in onCreateView
 * and only when arguments exist, so that must happen before onViewCreated or isSecondaryScreen
 * runs.
 */
package app.settings3

import app.common.BaseFragment
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ap.ui.TimeTableAdapter
import app.ap.ui.TimeTableAdapter.TimeTableItem
import app.setupflow.SetUpParamsExtractor
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R

class KidsTimerScheduleFragment : BaseFragment() {

    private var _binding: RestoreWizardBinding? = null
    /**
     * This is valid only while the view exists. Outside onCreateView to onDestroyView, reading it
     * throws.
     */
    private val binding: RestoreWizardBinding get() = _binding!!

    override fun isSecondaryScreen(): Boolean {
        // Going back uses returnPage with direction DOWN. If arguments were absent in
        // onCreateView, reading returnPage throws UninitializedPropertyAccessException.
        openScreenDeferred(returnPage, MainActivity.Direction.DOWN, true)
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.restore_wizard, container, false)

        _binding = RestoreWizardBinding.bind(view)

        (requireActivity() as? MainActivity)?.also { act ->
            act.setToolbarTitle(getString(R.string.kidstimer_schedule))
            // 画面の準備/画面更新
            act.setBackButtonVisible(true)
            act.setToolbarVisible(false, true)
        }

        // 戻る画面
        arguments?.also {
            // On API 33 and later, the return screen comes from SetUpParamsExtractor, and the !!
            // throws if that gives null. On earlier versions, a missing key makes the cast to the
            // non-null ListScreen throw.
            returnPage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                SetUpParamsExtractor.getSerializable(it)!! as MainActivity.ListScreen
            } else {
                it.getSerializable(ARG_RETURN_PAGE) as MainActivity.ListScreen
            }
            // ペイロード
            schedules = arrayListOf(
                it.getBooleanArray(ARG_KIDS_TIMER_SCHEDULE_DATA_SUN_KEY) ?: BooleanArray(24),
                it.getBooleanArray(ARG_KIDS_TIMER_SCHEDULE_DATA_MON_KEY) ?: BooleanArray(24),
                it.getBooleanArray(ARG_KIDS_TIMER_SCHEDULE_DATA_TUE_KEY) ?: BooleanArray(24),
                it.getBooleanArray(ARG_KIDS_TIMER_SCHEDULE_DATA_WED_KEY) ?: BooleanArray(24),
                it.getBooleanArray(ARG_KIDS_TIMER_SCHEDULE_DATA_THU_KEY) ?: BooleanArray(24),
                it.getBooleanArray(ARG_KIDS_TIMER_SCHEDULE_DATA_FRI_KEY) ?: BooleanArray(24),
                it.getBooleanArray(ARG_KIDS_TIMER_SCHEDULE_DATA_SAT_KEY) ?: BooleanArray(24),
            )
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = binding.recyclerView
        // Row i uses schedules[i], so the day labels must stay in the same order. Sunday is a
        // HasLabelItem with surface and onSurface colours. Saturday uses surface and
        // onSurfaceVariant. The other days pass null colours.
        val adapter = TimeTableAdapter(listOf(
                TimeTableItem.HasLabelItem(
                    getString(R.string.sunday),
                    resources.getColor(R.color.md_theme_surface, requireContext().theme),
                    resources.getColor(R.color.md_theme_onSurface, requireContext().theme),
                    schedules[0]
                ),
                TimeTableItem.NoLabelItem(
                    getString(R.string.monday),
                    null,
                    null,
                    schedules[1]
                ),
                TimeTableItem.NoLabelItem(
                    getString(R.string.tuesday),
                    null,
                    null,
                    schedules[2]
                ),
                TimeTableItem.NoLabelItem(
                    getString(R.string.wednesday),
                    null,
                    null,
                    schedules[3]
                ),
                TimeTableItem.NoLabelItem(
                    getString(R.string.thursday),
                    null,
                    null,
                    schedules[4]
                ),
                TimeTableItem.NoLabelItem(
                    getString(R.string.friday),
                    null,
                    null,
                    schedules[5]
                ),
                TimeTableItem.NoLabelItem(
                    getString(R.string.saturday),
                    resources.getColor(R.color.md_theme_surface, requireContext().theme),
                    resources.getColor(R.color.md_theme_onSurfaceVariant, requireContext().theme),
                    schedules[6]
                )
        ))
        // On API 30 and later this is the current window's bounds width. Earlier versions use the
        // real display size, which includes system decoration areas.
        val width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().windowManager.currentWindowMetrics.bounds.width()
        } else {
            // 実画面幅(指定デバイスの幅を指定)
            val screenSize = Point()
            @Suppress("DEPRECATION")
            requireActivity().windowManager.defaultDisplay.getRealSize(screenSize)
            screenSize.x
        }
        // The adapter gets 70% of that width, truncated toward zero. For example, a width of 1080
        // px gives 756.
        adapter.width = (width * 0.7).toInt()
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun onNotify(vararg data: Any?) {
        // A call with no data keeps the existing arguments as they are.
        if (data.isEmpty()) return
        // Otherwise the whole Bundle is replaced, so any key not supplied in this call is lost. If
        // several items of the same type are passed, the later one overwrites the earlier.
        arguments = Bundle().also { bundle ->
            data.forEach { arg ->
                when (arg) {
                    is MainActivity.ListScreen ->
                        bundle.putSerializable(ARG_RETURN_PAGE, arg)
                    is List<*> ->
                        if (arg.size >= 7) {
                            bundle.putBooleanArray(ARG_KIDS_TIMER_SCHEDULE_DATA_SUN_KEY, arg[0] as? BooleanArray)
                            bundle.putBooleanArray(ARG_KIDS_TIMER_SCHEDULE_DATA_MON_KEY, arg[1] as? BooleanArray)
                            bundle.putBooleanArray(ARG_KIDS_TIMER_SCHEDULE_DATA_TUE_KEY, arg[2] as? BooleanArray)
                            bundle.putBooleanArray(ARG_KIDS_TIMER_SCHEDULE_DATA_WED_KEY, arg[3] as? BooleanArray)
                            bundle.putBooleanArray(ARG_KIDS_TIMER_SCHEDULE_DATA_THU_KEY, arg[4] as? BooleanArray)
                            bundle.putBooleanArray(ARG_KIDS_TIMER_SCHEDULE_DATA_FRI_KEY, arg[5] as? BooleanArray)
                            bundle.putBooleanArray(ARG_KIDS_TIMER_SCHEDULE_DATA_SAT_KEY, arg[6] as? BooleanArray)
                        }
                }
            }
        }
    }

    // 引数
    private lateinit var schedules: ArrayList<BooleanArray>
    /**
     * This is assigned only in onCreateView, and only when arguments exist.
     */
    private lateinit var returnPage: MainActivity.ListScreen

    // 引数 Bundle のキー
    companion object {
        /**
         * Only onNotify writes these keys. On API 33 and later, the return page is not read back
         * through ARG_RETURN_PAGE here but through SetUpParamsExtractor.
         */
        private const val ARG_RETURN_PAGE = "ARG_RETURN_PAGE"
        private const val ARG_KIDS_TIMER_SCHEDULE_DATA_SUN_KEY = "ARG_KIDS_TIMER_SCHEDULE_DATA_SUN_KEY"
        private const val ARG_KIDS_TIMER_SCHEDULE_DATA_MON_KEY = "ARG_KIDS_TIMER_SCHEDULE_DATA_MON_KEY"
        private const val ARG_KIDS_TIMER_SCHEDULE_DATA_TUE_KEY = "ARG_KIDS_TIMER_SCHEDULE_DATA_TUE_KEY"
        private const val ARG_KIDS_TIMER_SCHEDULE_DATA_WED_KEY = "ARG_KIDS_TIMER_SCHEDULE_DATA_WED_KEY"
        private const val ARG_KIDS_TIMER_SCHEDULE_DATA_THU_KEY = "ARG_KIDS_TIMER_SCHEDULE_DATA_THU_KEY"
        private const val ARG_KIDS_TIMER_SCHEDULE_DATA_FRI_KEY = "ARG_KIDS_TIMER_SCHEDULE_DATA_FRI_KEY"
        private const val ARG_KIDS_TIMER_SCHEDULE_DATA_SAT_KEY = "ARG_KIDS_TIMER_SCHEDULE_DATA_SAT_KEY"
    }
}
