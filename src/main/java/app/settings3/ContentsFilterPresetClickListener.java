/*
 * Applies one of four fixed content-filter presets to the fragment's category checkboxes, chosen
 * by the index of the clicked dialog item. The preset array is indexed by each entry's own index,
 * not by its position in the list. The collected enabled categories are then reapplied and the
 * adapter and menu title are refreshed.
 */
package app.settings3;

import android.content.DialogInterface;

import blocklist.ListEntry;

/**
 * コンテンツフィルター項目をプリセットに変更
 */
public final class ContentsFilterPresetClickListener implements DialogInterface.OnClickListener {
    public final TrafficStatisticsFragment fragment;

    public ContentsFilterPresetClickListener(TrafficStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Boolean[] filterPreset = null;
        // Index 0 picks the elementary school preset, 1 junior high, 2 high school and 3
        // unlimited. Any other index leaves the array null, so nothing changes.
        switch (which) {
            case 0:
                filterPreset = fragment.filterInfo.getContentsFilterPresetElementarySchool();
                break;
            case 1:
                filterPreset = fragment.filterInfo.getContentsFilterPresetJuniorHighSchool();
                break;
            case 2:
                filterPreset = fragment.filterInfo.getContentsFilterPresetHighSchool();
                break;
            case 3:
                filterPreset = fragment.filterInfo.getContentsFilterPresetUnlimited();
                break;
            default:
                break;
        }

        if (filterPreset != null) {
            for (ListEntry item : fragment.items) {
                // Entries whose index falls past the end of the preset keep their current checked
                // state. For example, with a 10-element preset, an entry with index 12 is skipped.
                if (filterPreset.length <= item.index) {
                    continue;
                }
                item.checked = filterPreset[item.index];
            }

            // on の項目を取得
            fragment.contentsFilter = fragment.collectEnabledCategories(fragment.items);
            fragment.applyCategoryFilter(fragment.contentsFilter);
            fragment.adapter.notifyDataSetChanged();
            fragment.updateMenuTitle();
        }
    }
}
