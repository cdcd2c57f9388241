/*
 * Holds one user's content-filter choice as one flag per category, while subclasses supply the
 * category list, the preset flag arrays and the slots to skip. The flags can be compared with the
 * presets to name the matching filter level. They can also be converted to and from a 128-bit rule
 * of four ints, where a cleared bit marks an enabled category. Both conversions walk slot numbers
 * from 0, skip ignored slots and take flags in array order, so a round trip needs the same ignore
 * list both ways.
 */
package jp.belviren.stationradar.common;

import android.content.Context;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import jp.belviren.stationradar.R;

public abstract class ContentsFilterInfo implements Serializable {

    public enum ContentsFilterState {
        UNSET,
        UNLIMITED,
        ELEMENTARY_SCHOOL,
        JUNIOR_HIGH_SCHOOL,
        HIGH_SCHOOL,
        USER_DEFINED;

        /**
         * Looks up a constant by ordinal, so the declaration order above is the numeric mapping: 3
         * gives JUNIOR_HIGH_SCHOOL, and any value outside 0 to 5 gives UNSET.
         */
        public static ContentsFilterState ValueOf(int param) {
            ContentsFilterState state = UNSET;
            for (ContentsFilterState value : ContentsFilterState.values()) {
                if (value.ordinal() == param) {
                    state = value;
                    break;
                }
            }
            return state;
        }
    }

    private static final String TAG = "ContentsFilterInfo";

    /**
     * Maps each state to its display string resource; a null state throws from the switch.
     */
    public static String getContentsFilterStateString(Context context, ContentsFilterState state) {
        String stateStr;
        switch (state) {
            case UNSET:
                stateStr = context.getString(R.string.ap_info_content_child_restrict_unset);
                break;
            case UNLIMITED:
                stateStr = context.getString(R.string.ap_info_content_child_restrict_none);
                break;
            case ELEMENTARY_SCHOOL:
                stateStr = context.getString(R.string.ap_info_content_child_restrict_elementary);
                break;
            case JUNIOR_HIGH_SCHOOL:
                stateStr = context.getString(R.string.ap_info_content_child_restrict_junior);
                break;
            case HIGH_SCHOOL:
                stateStr = context.getString(R.string.ap_info_content_child_restrict_high);
                break;
            case USER_DEFINED:
                stateStr = context.getString(R.string.ap_info_content_child_restrict_user);
                break;
            default:
                stateStr = "";
                break;
        }
        return stateStr;
    }

    public int NumOfCategories = 0;
    private Integer userId = 0;
    private ContentsFilterState filterState = ContentsFilterState.UNSET;
    /**
     * Runs during construction, before any subclass field is assigned, so a subclass's
     * getCategories must not depend on its own instance fields. It also sets NumOfCategories to
     * the array length.
     */
    private Boolean[] categoriesEnabled = new Boolean[NumOfCategories = getCategories().length];

    {
        // A new Boolean array holds nulls; filling it with false keeps booleanValue in
        // getRuleForRalbeZo and the preset comparisons free of nulls.
        Arrays.fill(categoriesEnabled,false);
    }

    public abstract Category[] getCategories();

    /**
     * Checked with contains(Integer), so the elements must be Integer slot numbers.
     */
    public abstract List getCategoriesIgnoreIndex();

    public abstract int getCategoriesMaxIndex();

    public abstract Boolean[] getContentsFilterPresetElementarySchool();

    public abstract Boolean[] getContentsFilterPresetHighSchool();

    public abstract Boolean[] getContentsFilterPresetJuniorHighSchool();

    public abstract Boolean[] getContentsFilterPresetUnlimited();

    public abstract int[] getWaringCategoriesId();

    private boolean isEqualToPresetElementarySchool(Boolean[] viewed) {
        return Arrays.equals(getContentsFilterPresetElementarySchool(), viewed);
    }

    private boolean isEqualToPresetHighSchool(Boolean[] viewed) {
        return Arrays.equals(getContentsFilterPresetHighSchool(), viewed);
    }

    private boolean isEqualToPresetJuniorHighSchool(Boolean[] viewed) {
        return Arrays.equals(getContentsFilterPresetJuniorHighSchool(), viewed);
    }

    private boolean isEqualToPresetUnlimited(Boolean[] viewed) {
        return Arrays.equals(getContentsFilterPresetUnlimited(), viewed);
    }

    public Boolean[] getCategoriesEnabled() {
        // Returns the live array, not a copy, so writes through it change this filter.
        return categoriesEnabled;
    }

    /**
     * Turns a category id into its array position: the first match wins, and -1 means no category
     * has that id.
     */
    public final int getCategoryArrayIndex(int param) {
        for (int i = 0; i < getCategories().length; i++) {
            if (getCategories()[i].id == param) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Takes an array position, not a category id; an out-of-range index throws.
     */
    public Boolean getCategoryEnabled(int param) {
        return categoriesEnabled[param];
    }

    public ContentsFilterState getFilterState() {
        return filterState;
    }

    public ContentsFilterState getMatchingContentsFilterState() {
        // Presets are tried in the order elementary, junior high, high, unlimited, and the first
        // one equal in length and in every element wins.
        if (isEqualToPresetElementarySchool(categoriesEnabled)) {
            return ContentsFilterState.ELEMENTARY_SCHOOL;
        } else if (isEqualToPresetJuniorHighSchool(categoriesEnabled)) {
            return ContentsFilterState.JUNIOR_HIGH_SCHOOL;
        } else if (isEqualToPresetHighSchool(categoriesEnabled)) {
            return ContentsFilterState.HIGH_SCHOOL;
        } else if (isEqualToPresetUnlimited(categoriesEnabled)) {
            return ContentsFilterState.UNLIMITED;
        } else {
            return ContentsFilterState.USER_DEFINED;
        }
    }

    public int[] getRuleForRalbeZo() {
        // 4 words of 32 bits; a cleared bit marks an enabled category
        int[] rule = new int[4];
        int rule2 = -1;
        int i = 0;
        int k = 0;

        // Example with ignore list {1} and flags true, false, true. Slot 0 clears bit 0, slot 1 is
        // skipped, slot 2 keeps its bit and slot 3 clears bit 3. The first word is -10 and the
        // other three stay -1. Ignored slots, and slots after the flags run out, keep their bit
        // set.
        for (int j = 0; j < 128 && i < 4; j++) {
            // At each multiple of 32 the finished word is stored and a new all-ones word begins.
            if (j != 0 && j % 32 == 0) {
                rule[i] = rule2;
                i++;
                rule2 = -1;
            }
            if (k < this.categoriesEnabled.length && !getCategoriesIgnoreIndex().contains(Integer.valueOf(j))) {
                int next = k + 1;
                if (this.categoriesEnabled[k].booleanValue()) {
                    rule2 &= ~(1 << (j % 32));
                }
                k = next;
            }
        }
        // The loop ends at slot 127 without reaching another boundary, so the last word is stored
        // here.
        if (i < 4) {
            rule[i] = rule2;
        }
        return rule;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setCategoriesEnabled(Boolean[] param) {
        // Copies param.length flags from the start; a shorter array leaves the remaining flags as
        // they were and a longer one throws.
        System.arraycopy(param, 0, categoriesEnabled, 0, param.length);
    }

    public void setCategoryEnabled(int index, Boolean param) {
        this.categoriesEnabled[index] = param;
    }

    public void setFilterState(ContentsFilterState param) {
        this.filterState = param;
    }

    public void setUserId(Integer param) {
        this.userId = param;
    }

    /**
     * This is the inverse of getRuleForRalbeZo: a cleared bit means enabled. Slots past
     * getCategoriesMaxIndex and ignored slots are skipped without consuming a flag. The remaining
     * slots must not outnumber categoriesEnabled.
     */
    public void setCategoriesEnabled(int[] rule) {
        int k = 0;
        for (int i = 0; i < rule.length; i++) {
            for (int j = 0; j < 32; j++) {
                int catIdx = (i * 32) + j;
                // getCategoriesMaxIndex is inclusive. This break leaves only the inner loop, but
                // every later slot is larger and breaks as well.
                if (catIdx > getCategoriesMaxIndex()) {
                    break;
                }
                if (!getCategoriesIgnoreIndex().contains(Integer.valueOf(catIdx))) {
                    // A set bit means disabled: decoding the word -10 with ignore list {1} gives
                    // true, false, true for slots 0, 2 and 3.
                    if ((rule[i] & (1 << j)) != 0) {
                        int next = k + 1;
                        categoriesEnabled[k] = false;
                        k = next;
                    } else {
                        int next = k + 1;
                        categoriesEnabled[k] = true;
                        k = next;
                    }
                }
            }
        }
    }

    /**
     * An immutable id and name pair; getCategoryArrayIndex searches by the id, not by position.
     */
    public static class Category {
        public final int id;

        public final String name;

        public Category(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
