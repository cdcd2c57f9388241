/*
 * Shows one device's category use over seven days in three forms: a list of categories with
 * switches, a pie of the top five plus Other, and a stacked bar per day. It also edits which
 * categories the device's filter rule covers. onActivityCreated picks the filter definition from
 * the AP model, then either fills ApState.dailyStats with random figures when the session is
 * locked or fetches them on a worker thread. populateList turns those statistics into the list,
 * the charts and the totals. Row taps change the switches, and updateMenuTitle enables Apply only
 * while the rule built from them differs from the stored one.
 */
package app.settings3;

import app.common.BaseFragment;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import activation.ActivationResponse;
import app.ap.ui.ApState;
import app.common.ViewUtil;
import app.common.WindowInsetsKt;
import app.database.dao.DataDevice;
import app.dialog.ConfirmDialogFragment;
import app.dialog.ItemListDialogFragment;
import app.elmelia.ConnectionManager;
import app.elmelia.DeviceLimits;
import app.elmelia.StatisticsDayTask;
import app.sort.ItemComparator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import blocklist.ListEntry;
import blocklist.ListItemAdapter;
import androidx.core.content.ContextCompat;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.SecurityContentFilterDeviceSetting;
import jp.belviren.ralbezo.JNIInterface.SecurityStatisticsCategory;
import jp.belviren.ralbezo.JNIInterface.SecurityStatisticsDay;
import jp.belviren.ralbezo.JNIInterface.SecurityStatisticsDevice;
import jp.belviren.stationradar.BaseActivity;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.RalbeZoClient;
import jp.belviren.stationradar.common.ContentsFilterDefaults;
import jp.belviren.stationradar.common.ContentsFilterInfo;
import jp.belviren.stationradar.common.DefaultContentsFilterInfo;

public class TrafficStatisticsFragment extends ApSettingsFragment2 implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    /**
     * One day's statistics records, kept for the selected device only. populateList empties and
     * refills the seven instances in deviceStats, and the bar loop reads deviceStats[day] with day
     * 0 drawn at the right end of the chart.
     */
    public static final class DeviceStats {
        public final ArrayList<SecurityStatisticsDevice> devices = new ArrayList<>();
    }

    /**
     * The category definition for this AP. It says which categories exist, which raw indexes are
     * ignored and which categories are warning categories, and it turns switch states into rule
     * words. It is chosen from the device's security functions in onActivityCreated and again on
     * every resume. Its category array length sizes the Boolean arrays built from the rows.
     */
    public ContentsFilterInfo filterInfo;

    /**
     * Bundle key shared by onNotify, which stores the filter handed to the screen, and
     * onSaveInstanceState, which stores the edited one.
     */
    static final String KEY_CONTENTS_FILTER = "KEY_CONTENTS_FILTER";

    /**
     * The AP state shared with the other screens. Its dailyStats feed populateList, its
     * contentFilterSettings hold the stored per-device rules that the rows are compared with, and
     * its locked flag decides whether demo figures replace the statistics. It is fetched again on
     * every resume.
     */
    public ApState apSession;

    /**
     * デバイス情報
     */
    public DataDevice device;

    /**
     * The list's first position is the chart header added in onCreateView, so adapter row n is
     * list position n + 1.
     */
    public ListView listView;

    /**
     * Chart
     */
    public PieChart pieChart;
    public BarChart barChart;

    /**
     * Total labels for the two tabs. Only one chart and its label are visible at a time, but
     * populateList writes the same hour total into both.
     */
    public TextView pieTotalView;
    public TextView barTotalView;

    /**
     * The Apply menu item, null until onCreateOptionsMenu runs. updateMenuTitle returns early
     * while it is null, so row taps made before the menu exists change nothing here.
     */
    public MenuItem filterMenuItem;

    /**
     * First visible list position, with the header counted as position 0, recorded in onPause.
     */
    public int scrollPosition = 0;

    /**
     * 7日間の統計
     */
    public final DeviceStats[] deviceStats = new DeviceStats[] {
            new DeviceStats(), new DeviceStats(), new DeviceStats(),
            new DeviceStats(), new DeviceStats(), new DeviceStats(), new DeviceStats()
    };

    /**
     * Switch states by shown category index. They come from the arguments first, then from a saved
     * state, then from the rows after every tap or save. populateList reads entry j for the j-th
     * shown category, so before the first fill the array must hold at least as many entries as
     * there are shown categories.
     */
    public Boolean[] contentsFilter;

    /**
     * The thread that checks the connection and starts the statistics request. It exists only when
     * the session is not locked.
     */
    public Thread loadThread = null;
    /**
     * Set from inside the load thread to the thread that runs StatisticsDayTask, so it stays null
     * until the load thread has started the request.
     */
    public Thread applyThread = null;

    /**
     * The rows shown by the list, in display order after sorting and header insertion.
     * populateList clears and refills this same instance, and the adapter is created over it once,
     * so replacing the field with another list would leave the adapter showing the old one.
     */
    public final ArrayList<ListEntry> items = new ArrayList<>();

    public ListItemAdapter adapter;

    /**
     * One-permit semaphore, created on the first tap of the MAC address button. A tap takes the
     * permit before the preset dialog opens, and the dialog's dismiss listener is given this
     * fragment.
     */
    public Semaphore semaphore;

    public static void dumpRules(int[] rules) {
        // ルールを16進文字列に整形する（結果は使用しない）
        String result = "";
        for (int rule : rules) {
            result += String.format("%08X ", rule);
        }
    }

    /**
     * Argument order: [0] a Boolean[] category filter, [1] the DataDevice. `onCreateView` reads
     * both keys back.
     */
    @Override
    public final void onNotify(Object... args) {
        // Arguments are read by position and may be fewer than two: no arguments give an empty
        // bundle, and one argument stores only the filter. The casts require a Boolean array first
        // and a DataDevice second.
        Bundle bundle = new Bundle();
        if (args.length >= 1) {
            Boolean[] contentsFilter = (Boolean[]) args[0];
            bundle.putSerializable(KEY_CONTENTS_FILTER, contentsFilter);
        }
        if (args.length >= 2) {
            DataDevice dataDevice = (DataDevice) args[1];
            bundle.putSerializable("KEY_ARG_DEVICE", dataDevice);
        }

        setArguments(bundle);
    }

    /**
     * Builds a fresh definition for the AP model, enables the given states on it and returns the
     * rule words as text; filterInfo itself is not changed. A null array is passed to
     * setCategoriesEnabled as it is.
     */
    public final String applyCategoryFilter(Boolean[] contentsFilter) {
        ContentsFilterInfo info;
        // The device model decides the filter definition. `buildRules`, `onActivityCreated` and
        // `onResume` make the same choice, so they must stay in step.
        switch (getDeviceState().device.getSecurityFunctions()) {
            case WTB2:
                info = new ContentsFilterDefaults();
                break;
            default:
                info = new DefaultContentsFilterInfo();
        }
        info.setCategoriesEnabled(contentsFilter);
        int[] rules = info.getRuleForRalbeZo();

        // One 8-digit hex word per rule, each followed by a space. Example: -1 becomes "FFFFFFFF
        // ".
        String result = "";
        for (int rule : rules) {
            result += String.format("%08X ", rule);
        }
        return result;
    }

    /**
     * Entries are indexed by shown position. Categories with no row stay false, and header rows
     * are skipped.
     */
    public final Boolean[] collectEnabledCategories(ArrayList<ListEntry> items) {
        // Every Maindata row writes its state at its own index, so ListEntry.index must be below
        // the full category count. With 30 categories and rows at shown indexes 0 to 24, entries
        // 25 to 29 stay false.
        Boolean[] contentsFilter = new Boolean[ filterInfo.getCategories().length];
        Arrays.fill(contentsFilter, false);

        for (ListEntry entry : items) {
            if (entry.type == ListEntry.ItemType.Maindata) {
                contentsFilter[entry.index] = entry.checked;
            }
        }

        return contentsFilter;
    }

    /**
     * Converts a position among the shown categories, which skip the ignored ones, into the raw
     * category index. The ignored list must be ascending, because `i` is shifted while the loop
     * still compares against it. Example with ignored [3, 7]: 2 stays 2, 3 becomes 4, 5 becomes 6,
     * and 10 becomes 12.
     */
    public final int mapCategoryIndex(int i) {
        List<Integer> ids = filterInfo.getCategoriesIgnoreIndex();
        // An empty ignored list, or a position below the first ignored index, returns the position
        // unchanged.
        if (!ids.isEmpty()) {
            if (i >= ids.get(0)) {

                // Shortcut for positions past the last ignored index: every ignored entry lies
                // below, so all of them are added at once. With [3, 4], position 5 becomes 7.
                if (ids.get(ids.size() - 1) < i) {
                    return i + ids.size();
                }

                // Each ignored id is compared with the position as it grows, so an ignored id that
                // equals an already shifted position pushes it further. With [3, 4] and position
                // 3: 3 ≤ 3 gives 4, then 4 ≤ 4 gives 5.
                for (int n = 0; n < ids.size(); n++) {
                    if (ids.get(n) < i || ids.get(n) == i) {
                        i++;
                    }
                }
            }
        }
        return i;
    }

    /**
     * Turns the current rows into rule words: states are collected by shown index, then a
     * definition chosen the same way as in applyCategoryFilter converts them. hasRuleChanges and
     * the Apply check both use this result, either to compare with the stored rule or to test
     * single bits.
     */
    public final int[] buildRules(ArrayList<ListEntry> items) {
        Boolean[] contentsFilter = collectEnabledCategories(items);
        ContentsFilterInfo info;
        switch (getDeviceState().device.getSecurityFunctions()) {
            case WTB2:
                info = new ContentsFilterDefaults();
                break;
            default:
                info = new DefaultContentsFilterInfo();
        }
        info.setCategoriesEnabled(contentsFilter);
        return info.getRuleForRalbeZo();
    }

    public final boolean hasRuleChanges() {
        int[] rules = null;
        // The stored rule is the first setting whose MAC address equals the device's. device and
        // apSession must already be set, and no match leaves rules null.
        for (SecurityContentFilterDeviceSetting setting : apSession.contentFilterSettings) {
            if (setting.getMacAddress().equals(device.mac)) {
                rules = setting.getRule();
                dumpRules(rules);
                break;
            }
        }
        // The new rule is built from the current rows. Before populateList has filled them, every
        // category counts as off.
        int[] newRules = buildRules(items);
        dumpRules(newRules);

        boolean isRulesChanged = false;
        // Only the first four rule words are compared. When the device has no stored setting, it
        // counts as changed unless all four new words are -1 (every bit set). Both arrays need at
        // least four entries.
        if (rules == null && (newRules[0] != -1 || newRules[1] != -1 || newRules[2] != -1 || newRules[3] != -1)) {
            isRulesChanged = true;
        } else if (rules != null && (newRules[0] != rules[0] ||
                newRules[1] != rules[1] ||
                newRules[2] != rules[2] ||
                newRules[3] != rules[3])) {
            isRulesChanged = true;
        }
        // Example: stored words {-1, -1, -1, -1} and a new rule whose word 0 is 0xFFFFFFFE differ
        // in word 0, so Apply becomes enabled. Words after the fourth never affect the result.
        return isRulesChanged;
    }

    public final void updateMenuTitle() {
        // Returns before any comparison while the menu does not exist, so the first real check
        // happens in onCreateOptionsMenu.
        if (filterMenuItem == null) {
            return;
        }

        // Computed before the activity check, so the rules are compared even when the title is not
        // updated.
        final boolean isRulesChanged = hasRuleChanges();

        if (filterMenuItem != null) {
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            // The title is rebuilt on every call, so its colour span always matches the enabled
            // state set next to it.
            SpannableString title = new SpannableString(getString(R.string.fragment_apsetting_apply));
            // With nothing to apply, the apply item is greyed out and disabled.
            if (!isRulesChanged) {
                title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.disabled_default)), 0, title.length(), 0);
                filterMenuItem.setEnabled(false);
            } else {
                title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.common_list_item_default_text_color)), 0, title.length(), 0);
                filterMenuItem.setEnabled(true);
            }
            filterMenuItem.setTitle(title);
        }
    }

    public final void populateList(ArrayList<ListEntry> items) {
        // Nothing is drawn until device is known. listView, both charts, both total labels and
        // contentsFilter must already exist, so this runs only after onCreateView.
        if (device == null) {
            return;
        }

        ArrayList<String> macAddresses = new ArrayList<>();
        // Only the selected device's MAC address is matched, so every figure below belongs to that
        // one device, even though the AP reports records for all devices.
        macAddresses.add(device.mac);

        SecurityStatisticsDay[] dailyStats = apSession.dailyStats;
        for (SecurityStatisticsDay day : dailyStats) {
            List<SecurityStatisticsDevice> devices = day.getDevices();
            for (SecurityStatisticsDevice dev : devices) {
                for (SecurityStatisticsCategory category : dev.getCategories()) {
                    dev.getMacaddress();
                    category.getCategory();
                }
            }
        }

        // Exactly seven days. Days beyond what `dailyStats` holds are left empty.
        for (int i = 0; i < deviceStats.length; i++) {
            deviceStats[i].devices.clear();

            if (i >= dailyStats.length) {
                break;
            }

            for (SecurityStatisticsDevice dev : dailyStats[i].getDevices()) {
                for (String mac : macAddresses) {
                    // A device is kept only when its MAC address equals the selected device's.
                    if (dev.getMacaddress().equals(mac)) {
                        deviceStats[i].devices.add(dev);
                        break;
                    }
                }
            }
        }

        /* 合計を計算 */
        final long[] totals = new long[256];
        for (int i = 0; i < 256; ++i) {
            totals[i] = 0;
        }

        // Adds each category's time over all seven days into the slot for its raw id, so totals
        // ends up holding per-category milliseconds for the whole period. Example: 600,000 ms on
        // each of two days for id 5 gives totals[4] = 1,200,000.
        for (int i = 0; i < deviceStats.length; i++) {
            for (SecurityStatisticsDevice dev : deviceStats[i].devices) {
                for (SecurityStatisticsCategory category : dev.getCategories()) {
                    dev.getMacaddress();category.getCategory();
                    // Category ids are 1-based, so id n adds into slot n - 1. An id of 0 or above
                    // 256 is outside the array.
                    totals[category.getCategory() - 1] += category.getTime_count();
                }
            }
        }

        items.clear();
        // i walks raw indexes from 0 to getCategoriesMaxIndex and skips the ignored ones. totals
        // is read at the raw index, while the row gets the shown index j. With ignored [3], raw 4
        // becomes shown row 3.
        for (int i = 0, j = 0; i < filterInfo.getCategoriesMaxIndex() + 1; i++) {
            if (!filterInfo.getCategoriesIgnoreIndex().contains(i)) {
                // `totals` is in milliseconds, so this is hours. Example: 5,400,000 ms is 1.5 h.
                float hours = (totals[i] / (float)(60 * 60 * 1000));
                float fValueRound = hours;

                // Without this, small non-zero use rounds to 0.0 and looks unused. Example: 90,000
                // ms is 0.025 h and is shown as 0.1. Anything from 0.05 h up rounds normally.
                if (hours > 0.0f && hours <= 0.04f) {
                    fValueRound = 0.1f;
                } else {
                    // Other values round to one decimal: 1.26 h gives Math.round(12.6) / 10 = 1.3.
                    fValueRound = Math.round(fValueRound * 10) / (float) 10;
                }

                // `j` counts only the shown categories, so both the name and the switch state use
                // the compacted index. `contentsFilter` needs at least that many entries.
                items.add(new ListEntry(j, filterInfo.getCategories()[j].name, contentsFilter[j], fValueRound,
                        getResources().getColor(R.color.chart_compare_others), ListEntry.ItemType.Maindata));
                j++;
            }
        }

        // The zero-usage header placement and the top-five colors below depend on this order.
        Collections.sort(items, new ItemComparator(1));

        // The top five rows get the same blues as the matching pie slices and bar segments.
        if (items.size() >= 1) {
            items.get(0).color = getResources().getColor(R.color.chart_pie_blue1);
        }
        if (items.size() >= 2) {
            items.get(1).color = getResources().getColor(R.color.chart_pie_blue2);
        }
        if (items.size() >= 3) {
            items.get(2).color = getResources().getColor(R.color.chart_pie_blue3);
        }
        if (items.size() >= 4) {
            items.get(3).color = getResources().getColor(R.color.chart_pie_blue4);
        }
        if (items.size() >= 5) {
            items.get(4).color = getResources().getColor(R.color.chart_pie_blue5);
        }

        int idx = 0;
        boolean endMark = false;
        // idx stops at the first row whose value is exactly 0. When there is no such row, endMark
        // stays false and no zero header is added.
        for (idx = 0; idx < items.size(); ++idx) {
            if (items.get(idx).value == 0) {
                endMark = true;
                break;
            }
        }

        // The zero-usage header goes before the first entry whose value is 0. This relies on the
        // sort having placed non-zero entries first.
        if (endMark) {
            items.add(idx,
                    new ListEntry(0, getString(R.string.fragment_apsetting_statistics_category_0), false, 0,
                            getResources().getColor(R.color.chart_compare_others), ListEntry.ItemType.Header));
        }

        // This runs after the zero header is inserted. When every value is 0 that header is at
        // position 0 with value 0, so no top header is added.
        if (items.size() >= 1 && items.get(0).value > 0) {
            items.add(0,
                    new ListEntry(0, getString(R.string.fragment_apsetting_statistics_category_d), false, 0,
                            getResources().getColor(R.color.chart_compare_others), ListEntry.ItemType.Header));
        }

        // `items` is cleared and refilled in place, so an existing adapter is only notified.
        if (adapter == null) {
            Context context = getContext();
            // The adapter is built once over items, with its inflater taken from the context, so
            // getContext must not return null at this point.
            ListItemAdapter newAdapter = new ListItemAdapter(context, 0, items);
            newAdapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            adapter = newAdapter;
            listView.setAdapter(newAdapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        PieChart pieChart = this.pieChart;

        ArrayList<PieEntry> yVals1 = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // total sums the rounded hour values of the rows. A row shown as 0.1 h therefore adds 0.1,
        // even when its real time was 90,000 ms (0.025 h).
        float total = 0.0f;
        int catnum = 0;
        int lastIndex = 0;

        // Takes at most five non-header entries as pie slices. Headers are skipped but still
        // advance `lastIndex`, which ends on the last row looked at.
        for (int i = 0; i < items.size() && catnum < 5; ++i) {
            ListEntry entry = items.get(i);

            if (entry.type == ListEntry.ItemType.Maindata) {
                total += entry.value;
                // Each slice takes the row's rounded hours as its value and the category name as
                // its label.
                yVals1.add(new PieEntry(entry.value, entry.name));

                switch (catnum) {
                    case 0:
                        colors.add(getResources().getColor(R.color.chart_pie_blue1));
                        break;
                    case 1:
                        colors.add(getResources().getColor(R.color.chart_pie_blue2));
                        break;
                    case 2:
                        colors.add(getResources().getColor(R.color.chart_pie_blue3));
                        break;
                    case 3:
                        colors.add(getResources().getColor(R.color.chart_pie_blue4));
                        break;
                    case 4:
                        colors.add(getResources().getColor(R.color.chart_pie_blue5));
                        break;
                    default:
                        colors.add(getResources().getColor(R.color.chart_compare_others));
                        break;
                }

                ++catnum;
            }
            lastIndex = i;
        }

        // True for any non-empty list, so an "Other" slice is always added, even when it sums to
        // 0. All remaining non-header rows after `lastIndex` go into it.
        if (items.size() > lastIndex) {
            float otherTotal = 0;

            for (int j = lastIndex + 1; j < items.size(); ++j) {
                ListEntry entry = items.get(j);

                if (entry.type != ListEntry.ItemType.Maindata) continue;

                otherTotal += entry.value;
            }

            String category_name = getString(R.string.label_other);
            // The Other slice is labelled from a string resource and always takes the grey used
            // for the rows below the top five.
            yVals1.add(new PieEntry(otherTotal, category_name));
            colors.add(getResources().getColor(R.color.chart_compare_others));

            // `total` is in hours and feeds both the pie and the bar total labels.
            total += otherTotal;
        }

        // An empty label is passed, and the legend is switched off in onCreateView.
        PieDataSet set1 = new PieDataSet(yVals1, "");

        // Several properties below are set twice, and the later call wins: the selection shift
        // ends at 5, value lines use the theme's primary text colour, and x values sit outside the
        // slices.
        set1.setSliceSpace(0f);
        set1.setSelectionShift(18f);
        set1.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE); set1.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        set1.setValueLineColor(Color.BLACK);
        set1.setValueLineWidth(1f);
        set1.setValueLinePart1OffsetPercentage(75f);
        set1.setValueLinePart1Length(0.3f);
        set1.setValueLinePart2Length(0.4f);
        set1.setValueLineVariableLength(true);
        set1.setSliceSpace(0f);
        MPPointF off = new MPPointF(0f, 40f);
        set1.setIconsOffset(off);
        set1.setSelectionShift(5f);
        set1.setValueLineColor(getResources().getColor(R.color.primary_text));

        set1.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        colors.add(Color.rgb(51, 181, 229));

        // Colours pair with slices by position, so each top slice gets its blue and Other gets
        // grey, in the order the entries were added above.
        set1.setColors(colors);

        PieData pieData = new PieData(set1);

        final PercentFormatter pieValueFormatter = new PercentFormatter();
        // Replaces the formatter's number format, so pie values show one decimal with grouping;
        // for example, 1234.56 is shown as 1,234.6.
        pieValueFormatter.mFormat = new DecimalFormat("###,###,##0.0");

        pieData.setValueFormatter(pieValueFormatter);

        /* PIE CHART 文字色 ----------------------------------------- */

        int val = getResources().getColor(R.color.primary_text);
        pieData.setValueTextColor(val);
        /* /PIE CHART 文字色 ---------------------------------------- */

        pieChart.setData(pieData);
        // Clears any highlighted slice before the new data is drawn, so no selection carries over
        // from an earlier call.
        pieChart.highlightValues(null);
        pieChart.setLastHighlighted(null);
        pieChart.invalidate();

        {
            // Y方向のフェーズを 0 から 1 へ 1 秒でアニメーションさせる
            pieChart.animateY(1000, Easing.Linear);
        }
        // The animation is started on every call, so each refresh, including each resume, replays
        // it.
        pieChart.invalidate();

        // Both labels receive the same hour total as their only format argument, whichever tab is
        // visible.
        pieTotalView.setText(getString(R.string.fragment_apsetting_statistics_10d, total));
        barTotalView.setText(getString(R.string.fragment_apsetting_statistics_10d_bar, total));

        BarChart barChart = this.barChart;

        /* ラベル */
        String[] days = new String[7];

        // date is read once, so all seven labels are computed from the same instant.
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        // Counting down leaves `cal` on today's date after the loop. The weekday formatter below
        // reads its day of week from it.
        for (int i2 = 6; i2 >= 0; --i2) {
            cal.setTime(date);
            cal.add(Calendar.DATE, -i2);
            String rankDate = new SimpleDateFormat("MM/dd").format(cal.getTime());
            days[i2] = rankDate;
        }

        {   // bar chart data

            //
            // 1日ごとの統計
            //
            ArrayList<BarEntry> yVals2 = new ArrayList<>();
            ArrayList<Integer> dayColors = new ArrayList<Integer>();
            // vals has one slot per raw category id. It is reused for each day and reset to zero
            // at the start of each one, and the sum below indexes id - 1, as the totals above do.
            float[] vals = new float[256];
            ArrayList<ListEntry> entries = new ArrayList<>();
            // Day 0 is the first entry of `dailyStats`. It is drawn at x 6, the right end, and day
            // 6 is drawn at x 0.
            for (int day = 0; day < 7; ++day) {
                for (int i2 = 0; i2 < 256; ++i2)
                    vals[i2] = 0;

                for (SecurityStatisticsDevice dev : deviceStats[day].devices) {
                    for (SecurityStatisticsCategory category : dev.getCategories())
                        vals[category.getCategory() - 1] += category.getTime_count();
                }

                entries.clear();
                ArrayList<ListEntry> top5 = new ArrayList<>();
                // TOP5
                int count = 0;
                // The top five come from the sorted list rows, not from the day's own figures.
                // Every bar therefore stacks the same categories in the same order, and a day with
                // no use of one of them gets a 0 segment.
                for (int j = 0; count < 5 && j < items.size(); ++j) {
                    final ListEntry entry = items.get(j);

                    if (entry.type != ListEntry.ItemType.Maindata) continue;

                    // `vals` is indexed by raw index, so the shown index is mapped first. Bar
                    // values stay in milliseconds, not the hours used by the list.
                    int n = mapCategoryIndex(entry.index);

                    // The name uses the shown index on getCategories, in the same way populateList
                    // named the rows.
                    entries.add(new ListEntry(day, filterInfo.getCategories()[entry.index].name, false, vals[n],
                            getResources().getColor(R.color.chart_compare_others), ListEntry.ItemType.Maindata));
                    ++count;
                    top5.add(entry);
                }
                int topCount = entries.size();

                // 上位以外のカテゴリから加算する
                float others = 0;
                // `k` is a shown index, like `entry.index`. Every category not among the top five
                // is mapped and summed into "Other".
                for (int k = 0; k < filterInfo.getCategories().length; k++) {
                    // Each comparison applies only when top5 has that many entries, so with three
                    // top categories only the first three checks can exclude k.
                    if ((top5.size() < 1 || top5.get(0).index != k)
                            && (top5.size() < 2 || top5.get(1).index != k)
                            && (top5.size() < 3 || top5.get(2).index != k)
                            && (top5.size() < 4 || top5.get(3).index != k)
                            && (top5.size() < 5 || top5.get(4).index != k)) {
                        others += vals[mapCategoryIndex(k)];
                    }
                }

                // category -1 is category "Others"
                entries.add(new ListEntry(filterInfo.getCategoryArrayIndex(-1) , getString(R.string.label_other), false, others,
                        getResources().getColor(R.color.chart_compare_others), ListEntry.ItemType.Maindata));

                // カラーの設定
                float[] stackValues = new float[topCount + 1];

                // The stack holds the top categories in list order, and the last slot is "Other".
                for (int j2 = 0; j2 < topCount; j2++) {
                    // entries.get(j2) is the j2-th top category for this day; its value is that
                    // day's milliseconds, not hours.
                    stackValues[j2] = entries.get(j2).value;
                    switch (j2) {
                        case 0:
                            dayColors.add(getResources().getColor(R.color.chart_pie_blue1));
                            break;
                        case 1:
                            dayColors.add(getResources().getColor(R.color.chart_pie_blue2));
                            break;
                        case 2:
                            dayColors.add(getResources().getColor(R.color.chart_pie_blue3));
                            break;
                        case 3:
                            dayColors.add(getResources().getColor(R.color.chart_pie_blue4));
                            break;
                        case 4:
                            dayColors.add(getResources().getColor(R.color.chart_pie_blue5));
                            break;
                        default:
                            dayColors.add(getResources().getColor(R.color.chart_compare_others));
                            break;
                    }
                }
                // others fills the last slot, so each bar's full height is the day's time over all
                // categories of the definition.
                stackValues[topCount] = others;

                // 右端が今日になるように並べる
                float x = 6 - day;
                float sum = 0.0f;
                for (int j2 = 0; j2 < stackValues.length; j2++) {
                    sum += stackValues[j2];
                }

                // A BarEntry made from a float array is a stacked bar whose segments stack in the
                // order of stackValues, so the first top category is at the bottom.
                BarEntry barEntry = new BarEntry(x, stackValues);

                float positiveSum = 0.0f;
                float negativeSum = 0.0f;
                for (int j2 = 0; j2 < stackValues.length; j2++) {
                    float value = stackValues[j2];
                    // Zero takes this branch but adds nothing to the negative sum.
                    if (value <= 0.0f) {
                        negativeSum = Math.abs(value) + negativeSum;
                    } else {
                        positiveSum += value;
                    }
                }

                // 積み上げ各段の範囲を求める
                // The entry's stack sums and segment ranges are computed by BarEntry itself.
                float[] stack = barEntry.getYVals();

                yVals2.add(barEntry);
                // For each day, one color per top category plus one for "Other" is appended. With
                // five top categories this makes 7 × 6 = 42 colors in total.
                dayColors.add(getResources().getColor(R.color.chart_compare_others));
            }

            BarDataSet setComp1 = new BarDataSet(yVals2, null);

            setComp1.setBarShadowColor(Color.rgb(255, 187, 115));
            setComp1.setHighLightColor(Color.rgb(215, 215, 215));
            setComp1.setHighLightAlpha(120);
            setComp1.setStackLabels(new String[]{"Stack"});
            setComp1.setBarShadowColor(Color.rgb(0, 0, 0));

            setComp1.setDrawIcons(false);
            // dayColors is appended day by day in segment order, and a stacked data set hands its
            // colours to the segments in that order across all bars. As a result each segment
            // keeps its category's blue on every day.
            setComp1.setColors(dayColors);
            setComp1.setDrawValues(false);

            ArrayList barDataSets = new ArrayList<>();
            barDataSets.add(setComp1);

            BarData dataComp = new BarData(barDataSets);
            // Bars are 0.85 wide on the one-unit spacing of x 0 to 6, which leaves a gap of 0.15
            // between neighbouring bars.
            dataComp.setBarWidth(0.85F);

            final DefaultValueFormatter barValueFormatter = new DefaultValueFormatter(1);

            dataComp.setValueFormatter(barValueFormatter);

            /* BAR CHART ラベルの色(枠内) ------------------------ */
            val = Color.WHITE;
            dataComp.setValueTextColor(val);
            /* /BAR CHART ラベルの色(枠内) ----------------------- */

            barChart.setData(dataComp);
            // onCreateView switched the x labels off, and they are switched on here, so they
            // appear only once there is data.
            barChart.getXAxis().setDrawLabels(true);
            barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            XAxis xAxis = barChart.getXAxis();
            // Seven labels for the bars at x 0 to 6; the formatter below turns each x value into a
            // weekday name.
            xAxis.setLabelCount(7);

            {   // weekday labels Int to String Convert --------
                // Axis text uses the theme's foreground colour, so it follows the light or dark
                // theme.
                barChart.getXAxis().setTextColor(ViewUtil.getThemeAttributeData(getActivity(), android.R.attr.colorForeground));
                // A new formatter is made on each call, so todayIndex matches the day the list was
                // last refreshed.
                WeekdayFormatter weekdayFormatter = new WeekdayFormatter();
                // `cal` was left on today by the label loop.
                weekdayFormatter.todayIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;  // Sunday = 0
                barChart.getXAxis().setValueFormatter(weekdayFormatter);
            }

            barChart.invalidate();
        }

        // update the scroll position of the listview
        listView.setSelection(scrollPosition);
    }

    /**
     * Row taps only change the local switch states and the Apply item; nothing is sent to the AP
     * until Apply is chosen.
     */
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public final void onItemClick(AdapterView adapterView, View view, final int index, long l) {
            // Position 0 is the header view added in `onCreateView`, so list rows start at 1.
            if (index == 0) {
                return;
            }

            int position = index - 1;
            final ListEntry entry = items.get(position);

            /* Header は無視する */
            if (entry.type == ListEntry.ItemType.Header) {
                return;
            }

            ArrayList<SecurityContentFilterDeviceSetting> settings = apSession.contentFilterSettings;
            // A switch cannot change once the device list is full; only an alert is shown.
            final boolean deviceListFull = DeviceLimits.isDeviceListFull(device.mac, settings);
            final SwitchCompat checkBox = (SwitchCompat) view.findViewById(R.id.switchWidget);
            if (deviceListFull) {
                showSimpleAlert(getString(R.string.dev_limit_title), getString(R.string.dev_limit_text));
            } else {
                // The row's switch and the model change together without rebuilding the list, so
                // the row stays in place and no chart is redrawn.
                if (entry.checked) {
                    entry.checked = false;
                    checkBox.setChecked(false);
                } else {
                    entry.checked = true;
                    checkBox.setChecked(true);
                }

                // Stores the edited switch states so they can be saved and compared against the
                // device's rules.
                contentsFilter = collectEnabledCategories(items);
                applyCategoryFilter(contentsFilter);

                // Recomputes the Apply state from the rows, so turning a switch back to its stored
                // value disables Apply again.
                updateMenuTitle();
            }
        }
    };

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // INVISIBLE keeps each view's layout space, so switching tabs does not change the header
        // size.
        if (tab.getPosition() == 1)
        {
            // Position 1 shows the bar chart and every other position shows the pie, which matches
            // the start state set in onCreateView.
            pieChart.setVisibility(View.INVISIBLE);
            pieTotalView.setVisibility(View.INVISIBLE);
            barChart.setVisibility(View.VISIBLE);
            barTotalView.setVisibility(View.VISIBLE);
        }
        else
        {
            pieChart.setVisibility(View.VISIBLE);
            pieTotalView.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.INVISIBLE);
            barTotalView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final String getPageId() {
        return "8120-0300";
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        apSession = getDeviceState();
        switch (apSession.device.getSecurityFunctions()) {
            case WTB2:
                filterInfo = new ContentsFilterDefaults();
                break;
            default:
                filterInfo = new DefaultContentsFilterInfo();
        }
        // Locked sessions never contact the AP. Every day's device list is cleared and given one
        // demo record for each device stored for this AP, and the list is filled at once.
        if (apSession.locked) {
            // ランダムな統計情報を生成する
            SecurityStatisticsDay[] dailyStats = apSession.dailyStats;
            // Devices come from the database kept under this AP's MAC address; getMainActivity
            // must not return null here.
            ArrayList<DataDevice> allDevices = getMainActivity()
                    .getDeviceDatabase(apSession.device.mac)
                    .getStationDao()
                    .getAll();
            Random random = new Random();
            // The seed comes from the current time, so each visit shows different numbers.
            random.setSeed(Calendar.getInstance().getTimeInMillis());
            for (int i = 0; i < dailyStats.length; ++i) {
                dailyStats[i].getDevices().clear();
                for (DataDevice dev : allDevices) {

                    SecurityStatisticsDevice
                            item = new SecurityStatisticsDevice();
                    item.setMacaddress(dev.mac);
                    item.setIpv4(dev.deviceList.getDeviceipaddr());
                    item.setIpv6("");
                    // Session and traffic counts are random as well, but populateList reads only
                    // the categories' time_count.
                    item.setSession_count(random.nextInt(10000));
                    item.setTraffic_count(random.nextInt(2000000000));

                    item.getCategories().clear();
                    // Demo data when locked: ids 1 up to half the category count minus one. With
                    // 40 categories that is ids 1–19. Each time is below 21,600,000 ms (6 h).
                    for (int j = 1; j < filterInfo.getCategories().length / 2; j++) {
                        SecurityStatisticsCategory
                                category = new SecurityStatisticsCategory();
                        category.setAccept_count(0L);
                        category.setBlock_count(0L);
                        category.setCategory(j);
                        category.setTraffic_count(random.nextInt(2000000000));
                        category.setTime_count(random.nextInt(6 * 60 * 60 * 1000));
                        item.getCategories().add(category);
                    }
                    dailyStats[i].setDevice(item);
                }
            }
            // No request is made, so the list and charts are filled directly; the demo records are
            // matched against the selected device's MAC address just like real ones.
            populateList(items);
        } else {
            loadThread = new Thread(new Runnable() {
                @Override
                public final void run() {
                    // The activity is read on the worker thread. If the fragment is already
                    // detached, the thread ends with no request and no dialog.
                    MainActivity mainActivity = (MainActivity) getActivity();

                    if (mainActivity == null) {
                        return;
                    }

                    showProgress(false);

                    final RalbeZoClient settings = RalbeZoClient.getInstance();
                    // With no LAN answer and isSetupAllowed false, failed stays true and only the
                    // error dialog follows.
                    boolean useLan = false;
                    boolean failed = true;
                    // When the LAN address answers, the guest port and a 10 s timeout are used,
                    // and the local connection is closed once the result arrives. Otherwise the
                    // fetch goes ahead only if setup is allowed.
                    if (DeviceLimits.probeLanAddress(mainActivity, mainActivity.apDatabase, apSession.device, apSession)) {
                        mainActivity.connectionMonitor.start(apSession.device.guestIp);
                        settings.timeout = 10;
                        failed = false;
                        useLan = true;
                    } else if (isSetupAllowed()) {
                        failed = false;
                    }
                    // The context is read after the connection check. If it is gone by then,
                    // nothing further happens: no request is sent and no dialog is shown.
                    final Context lambdaContext = getContext();

                    if (lambdaContext != null) {
                        if (!failed) {
                            final ApState lambdaApSession = apSession;
                            final APInfo apinfo = lambdaApSession.device.apInfo;
                            final String user = lambdaApSession.name;
                            final String pass = lambdaApSession.hostName;
                            final byte[] cert = lambdaApSession.macBytes;
                            final boolean wasConnected = useLan;
                            // The callback reaches this fragment through a Callbacks holder and
                            // keeps the context read above. Its onResult posts either the success
                            // runnable or the error runnable and then calls reloadMainView on its
                            // own thread.
                            final Callbacks.StatisticsDayCallback l = new Callbacks.StatisticsDayCallback(new Callbacks(TrafficStatisticsFragment.this), lambdaContext) {
                                @Override
                                public final void onResult(ConnectionManager.ConnectionResult result, ActivationResponse activationResponse) {
                                    MainActivity activity = mainActivity;
                                    if (wasConnected) {
                                        activity.connectionMonitor.stop();
                                    }
                                    // The listener is not called on the UI thread, so UI work is
                                    // posted through `runOnUiThread`.
                                    if (result == ConnectionManager.ConnectionResult.Success) {
                                        activity.runOnUiThread(new RefreshRunnable2(this));
                                    } else {
                                        activity.runOnUiThread(new ErrorDialogRunnable(this, result));
                                    }
                                    reloadMainView();
                                }
                            };

                            // The task receives the state's own dailyStats array, the same array
                            // that populateList reads.
                            Thread thread = new Thread(new StatisticsDayTask(apinfo, l, lambdaApSession.dailyStats, settings, cert, user, pass));
                            thread.start();
                            applyThread = thread;
                        } else {
                            try {
                                // Pauses 200 ms before the error dialog is shown.
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // Request code 1000 is what `onButtonClicked` answers, by opening the
                            // device detail screen.
                            showDialog(1000,
                                    getString(R.string.fragment_apsetting_statistics_title),
                                    getString(R.string.error_network_connect),
                                    getString(R.string.back));
                            reloadMainView();
                        }
                    }
                }
            });
            loadThread.start();
        }
    }

    @Override
    public final void onClick(View v) {
        // Only the MAC address button is handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.mac_address_button: {
                ArrayList<SecurityContentFilterDeviceSetting> settings = apSession.contentFilterSettings;
                final boolean deviceListFull = DeviceLimits.isDeviceListFull(device.mac, settings);
                if (deviceListFull) {
                    showSimpleAlert(getString(R.string.dev_limit_title), getString(R.string.dev_limit_text));
                } else {
                    // One permit. If a tap cannot get it within 100 ms, the tap is dropped. When
                    // the wait is interrupted, the dialog is still shown without the permit.
                    if (semaphore == null) {
                        semaphore = new Semaphore(1);
                    }
                    try {
                        if (!semaphore.tryAcquire(100, TimeUnit.MILLISECONDS)) {
                            break;
                        }
                    } catch (InterruptedException ignored) {
                    }
                    // The dialog offers four preset rows labelled from string resources, and its
                    // click listener receives this fragment.
                    ItemListDialogFragment dialog = new ItemListDialogFragment();

                    dialog.title = getString(R.string.macaddress_filter_contents_add);
                    dialog.items = new String[]{
                            getString(R.string.blockList_title_sns),
                            getString(R.string.blockList_title_game),
                            getString(R.string.blockList_title_contenst),
                            getString(R.string.blockList_title_safe)};
                    dialog.positiveLabel = getString(R.string.ok);
                    dialog.listener = new ContentsFilterPresetClickListener(this);
                    // The fragment is handed to the dismiss listener along with the dialog.
                    dialog.dismissListener = new ReleaseOnDismissListener(this);
                    dialog.show(getFragmentManager(), "TrafficStatistics");
                }
            }
            break;
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fragment_setting, menu);
        // The Apply item is found right after inflation and updated at once, so its colour and
        // enabled state reflect the rows as soon as the menu appears.
        filterMenuItem = menu.findItem(R.id.apply);

        updateMenuTitle();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must return a bundle, as onNotify provides; the filter inside it may be
        // null when no first argument was given.
        contentsFilter = (Boolean[]) getArguments().getSerializable(KEY_CONTENTS_FILTER);
        applyCategoryFilter(contentsFilter);
        // A saved filter takes precedence over the one passed in the arguments.
        if (savedInstanceState != null) {
            Boolean[] saved = (Boolean[]) savedInstanceState.getSerializable(KEY_CONTENTS_FILTER);
            if (saved != null) {
                contentsFilter = saved;
                applyCategoryFilter(contentsFilter);
            } else {
                applyCategoryFilter(contentsFilter);
            }
        }
        // device must be present: the toolbar title below reads its display name, and the rule
        // checks and statistics match its MAC address.
        device = (DataDevice) getArguments().getSerializable("KEY_ARG_DEVICE");

        final View view = inflater.inflate(R.layout.fragment_ap_setting, container, false);

        /* ヘッダー部 */
        View header = inflater.inflate(R.layout.fragment_ap_setting_statistics, null, false);
        TabLayout tabLayout = (TabLayout)header.findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(this);

        // The header's MAC address button is handled by this fragment's onClick, which opens the
        // preset dialog.
        AppCompatButton macAddressButton = (AppCompatButton) header.findViewById(R.id.mac_address_button);
        macAddressButton.setOnClickListener(this);

        pieChart = header.findViewById(R.id.pie_chart_view);
        pieTotalView = header.findViewById(R.id.pie_total_view);
        barChart = header.findViewById(R.id.bar_chart_view);
        barTotalView = header.findViewById(R.id.bar_total_view);

        /* 本体部 */
        listView = view.findViewById(android.R.id.list);

        pieChart.setVisibility(View.VISIBLE);
        pieTotalView.setVisibility(View.VISIBLE);
        // Empty no-data texts keep both charts blank until populateList supplies data.
        pieChart.setNoDataText("");

        barChart.setVisibility(View.INVISIBLE);
        barChart.setNoDataText("");
        barTotalView.setVisibility(View.INVISIBLE);

        {   // pie chart options
            PieChart pieChart = this.pieChart;
            // Tap highlighting, rotation, entry labels and the legend are all off, so the pie only
            // displays data; the hole and the texts take theme colours.
            pieChart.setHighlightPerTapEnabled(false);

            pieChart.getDescription().setEnabled(false);

            pieChart.setDrawEntryLabels(false);

            pieChart.getLegend().setEnabled(false);

            // disable rotation
            pieChart.setRotationEnabled(false);

            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleRadius(55);
            pieChart.setHoleColor(ViewUtil.getThemeAttributeData(getActivity(), android.R.attr.colorBackground));
            pieChart.setCenterTextColor(ViewUtil.getThemeAttributeData(getActivity(), android.R.attr.textColorPrimary));
            pieChart.setEntryLabelColor(ViewUtil.getThemeAttributeData(getActivity(), android.R.attr.textColorPrimary));
        }

        {   // bar chart options
            BarChart barChart = this.barChart;
            barChart.getDescription().setEnabled(false);
            barChart.getLegend().setEnabled(false);
            // chart background color
            barChart.setDrawGridBackground(false);
            // Values are drawn inside the bars, and all grid lines, axis lines and axis labels are
            // off; populateList switches the x labels on later.
            barChart.setDrawValueAboveBar(false);
            // border color of the chart
            barChart.setDrawBorders(false);

            // set the axes
            barChart.getXAxis().setDrawAxisLine(false);
            barChart.getXAxis().setDrawGridLines(false);
            barChart.getXAxis().setDrawLabels(false);
            barChart.getAxisLeft().setDrawGridLines(false);
            barChart.getAxisLeft().setDrawLabels(false);
            barChart.getAxisLeft().setDrawAxisLine(false);
            barChart.getAxisLeft().setDrawZeroLine(false);
            barChart.getAxisRight().setDrawGridLines(false);
            barChart.getAxisRight().setDrawLabels(false);
            barChart.getAxisRight().setDrawAxisLine(false);
            barChart.getAxisRight().setDrawZeroLine(false);

            // disable scaling
            barChart.setPinchZoom(false);
            // Zooming and every kind of highlighting are off, so taps and drags on the bar chart
            // change nothing.
            barChart.setScaleEnabled(false);

            barChart.setHighlightFullBarEnabled(false);
            barChart.setHighlightPerDragEnabled(false);
            barChart.setHighlightPerTapEnabled(false);
        }


        LinearLayout ll = header.findViewById(R.id.header_button_layout);
        // The header's descendants cannot take focus, so the button row does not take focus away
        // from the list.
        ll.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // This makes onCreateOptionsMenu run, and that is where filterMenuItem gets its value.
        setHasOptionsMenu(true);
        // The header is not selectable, which is why item clicks are offset by one.
        listView.addHeaderView(header, null, false);
        // When the view is recreated, the adapter built earlier is attached again.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener(itemClickListener);

        WindowInsetsKt.applyPaddingInsets(listView, 13, false);
        // The toolbar title uses the device's display name, or a plain title when that name is
        // empty.
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            String apName = device.getDisplayName();
            if (apName.isEmpty()) {
                mainActivity.setToolbarTitle(getString(R.string.fragment_statistic_title));
            } else {
                mainActivity.setToolbarTitle(getString(R.string.fragment_apsetting_category_statistics_title, apName));
            }
        }
        mainActivity.setBackButtonVisible(true);
        mainActivity.setToolbarVisible(false, true);

        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return super.onOptionsItemSelected(item);
        }

        activity.hideOverlayDelayed();

        switch (item.getItemId()) {
            case R.id.apply:
                final StringBuilder builder = new StringBuilder();
                // Only the definition's warning category ids are checked; each one is first turned
                // into a shown index by getCategoryArrayIndex.
                for (int categoryId : filterInfo.getWaringCategoriesId()) {
                    int index = filterInfo.getCategoryArrayIndex(categoryId);
                    // Index 0 and negative indexes are never checked.
                    if (index > 0) {
                        // The stored rule is looked up again for every warning category, and the
                        // first setting with the device's MAC address wins.
                        int[] rules = null;
                        // The first setting whose MAC address matches the device supplies the
                        // stored rules.
                        for (SecurityContentFilterDeviceSetting setting : apSession.contentFilterSettings) {
                            if (setting.getMacAddress().equals(device.mac)) {
                                rules = setting.getRule();
                                dumpRules(rules);
                                break;
                            }
                        }
                        // The new rule is also rebuilt from the rows for every warning category.
                        int[] newRules = buildRules(items);

                        // Rules hold 32 category bits per int. Raw index 45 is word 45 / 32 = 1
                        // and mask 1 << 13.
                        int idx = mapCategoryIndex(index);
                        int rule = idx / 32;
                        int bit = 1 << (idx % 32);
                        // `b` is true when the new rule clears this category's bit.
                        boolean b = (newRules[rule] & bit) == 0;
                        // With no stored rule the category is listed whenever its new bit is
                        // clear. With a stored rule it is listed only when the bit goes from set
                        // to clear.
                        if (rules == null) {
                            if (b) {
                                if (builder.length() > 0) {
                                    builder.append('、');
                                }
                                builder.append('「').append(filterInfo.getCategories()[index].name).append('」');
                            }
                        } else {
                            // Example: a warning category at raw index 45 whose stored word 1 has
                            // bit 13 set and whose new word 1 has it clear is listed. If the
                            // stored bit was already clear, the category is not listed.
                            if ((rules[rule] & bit) != 0 && b) {
                                if (builder.length() > 0) {
                                    builder.append('、');
                                }
                                builder.append('「').append(filterInfo.getCategories()[index].name).append('」');
                            }
                        }
                    }
                }
                // Any listed category needs confirmation first. Otherwise the update starts at
                // once on its own thread.
                if (builder.length() > 0) {
                    // The names are wrapped in 「」 and joined with '、', for example 「A」、「B」, then
                    // passed into the confirmation text; RetryClickListener gets this fragment for
                    // the positive button.
                    showConfirmation(getString(R.string.macaddress_filter_category_confirm_title),
                            getString(R.string.macaddress_filter_category_confirm_text, builder.toString()),
                            getString(R.string.macaddress_filter_category_confirm_ok),
                            new RetryClickListener(this),
                            getString(R.string.cancel));
                } else {
                    showProgress(false);
                    new Thread(new MacFilterUpdateTask(this)).start();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The saved position is restored at the end of `populateList`.
     */
    @Override
    public final void onPause() {
        super.onPause();

        /* スクロール位置 */
        scrollPosition = listView.getFirstVisiblePosition();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The session and filter definition are read again on every resume, with the same model
        // rule as `onActivityCreated`.
        apSession = getDeviceState();
        switch (apSession.device.getSecurityFunctions()) {
            case WTB2:
                filterInfo = new ContentsFilterDefaults();
                break;
            default:
                filterInfo = new DefaultContentsFilterInfo();
        }
        Thread th = loadThread;
        // While either the load thread or the apply thread is still running, the list is not
        // rebuilt here.
        if (th != null && th.isAlive()) {
            return;
        }
        th = applyThread;
        if (th != null && th.isAlive()) {
            return;
        }
        // Once both threads are done, populateList runs on every resume, so the list and charts
        // are rebuilt and the pie animation replays; the menu state is recomputed right after.
        populateList(items);
        updateMenuTitle();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Reads the switch states from the rows, so a recreated view starts from the user's edits
        // rather than the original arguments.
        contentsFilter = collectEnabledCategories(items);
        applyCategoryFilter(contentsFilter);
        outState.putSerializable(KEY_CONTENTS_FILTER, contentsFilter);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onButtonClicked(int requestCode, int which) {
        // Only the network error dialog, code 1000, leads back to the device detail screen.
        if (requestCode != 1000) {
            return;
        }
        openScreen(MainActivity.ListScreen.DeviceDetail, MainActivity.Direction.RIGHT, device);
    }

    @Override
    public final void onCancelled(int requestCode) {
        MainActivity mainActivity = (MainActivity) getActivity();
    }

    @Override
    public final void onDismissed(int requestCode) {
    }

    /**
     * The filter update (MacFilterUpdateTask) is over, whatever its result: its progress goes.
     */
    public final void onUpdateFinished() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // hideProgress is posted with runOnUiThread, so this may be called from the update
            // thread; when there is no activity, nothing happens.
            activity.runOnUiThread(this::hideProgress);
        }
    }

    /**
     * The screen as held by the statistics request's listener.
     */
    public static final class Callbacks {
        public final TrafficStatisticsFragment fragment;

        public Callbacks(TrafficStatisticsFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Listener of StatisticsDayTask: outer gives the screen, context the one it had when the
         * request was sent.
         */
        public abstract static class StatisticsDayCallback implements ConnectionManager.ActivationListener {
            public final Callbacks outer;
            public final Context context;

            public StatisticsDayCallback(Callbacks outer, Context context) {
                this.outer = outer;
                this.context = context;
            }
        }
    }

    @Override
    public final boolean isSecondaryScreen() {
        // Always returns true. With unapplied changes, navigation happens only from the dialog's
        // positive button. With no fragment manager there is no dialog and no navigation.
        boolean handled = false;
        if (hasRuleChanges()) {
            handled = true;
            final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            dialog.title = getString(R.string.macaddress_filter_category_confirm_title);
            dialog.message = getString(R.string.macaddress_filter_category_confirm_text_back);
            // The positive button opens the device detail screen and leaves the edits unapplied;
            // no listener is set for any other button.
            dialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    openScreenDeferred(MainActivity.ListScreen.DeviceDetail, MainActivity.Direction.RIGHT, true, device);
                }
            };
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                dialog.show(fm, "");
            }
        } else {
            handled = true;
            // With nothing to apply, the device detail screen opens straight away for the same
            // device.
            openScreenDeferred(MainActivity.ListScreen.DeviceDetail, MainActivity.Direction.RIGHT, true, device);
        }
        return handled;
    }

    public final class WeekdayFormatter
            extends ValueFormatter {
        /**
         * Indexed the same way as todayIndex, that is Calendar.DAY_OF_WEEK minus one.
         */
        public final String[] weekdayNames = new String[] {
                "日",
                "月",
                "火",
                "水",
                "木",
                "金",
                "土"
        };
        /**
         * Set by populateList before the formatter is attached; if it were left at 0, x 6 would
         * show the first name.
         */
        public int todayIndex = 0;

        /**
         * `value` is the bar x position, 0 to 6, with 6 meaning today. With todayIndex 3
         * (Wednesday), x 6 gives Wednesday and x 0 gives 3 - 6 = -3, wrapped to 4 (Thursday). Only
         * x from 0 to 6 stays inside the array.
         */
        @Override
        public final String getFormattedValue(float value) {
            int x = (int) value;
            int i = todayIndex - (7 - 1 - x);
            return weekdayNames[i<0 ? (i+weekdayNames.length) : i];
        }
    }
}
