/*
 * Holds constant arrays of attribute resource ids, grouped by name; the order within each array
 * fixes the index of each attribute, so reordering shifts every index taken from it.
 */
package app.ap.ui;

import jp.belviren.stationradar.R;

public final class ThemeAttrs {
    /**
     * Unlike the other arrays, this one lists literal ids instead of R.attr names.
     */
    public static final int[] toolbarAttrs = {2130903126, 2130903136, 2130903879, 2130904027, 2130904038, 2130904039, 2130904040, 2130904068, 2130904175, 2130904188, 2130904298};
    public static final int[] switchAttrs = {R.attr.descriptionText, R.attr.guideImage, R.attr.guideDescription, R.attr.headerText};
    public static final int[] checkboxAttrs = {R.attr.descriptionText, R.attr.buttonLabel, R.attr.tintText};
    public static final int[] colorAttrs = {R.attr.tintText, R.attr.headerText};
    /**
     * Same ids in the same order as checkboxAttrs.
     */
    public static final int[] checkAttrs = {R.attr.descriptionText, R.attr.buttonLabel, R.attr.tintText};
    public static final int[] buttonAttrs = {R.attr.descriptionText, R.attr.guideContentAlignment, R.attr.firstButtonText, R.attr.secondButtonText, R.attr.guideImage, R.attr.tintText, R.attr.headerText};
    /**
     * Seven ids; cardExpandable and cardContentLayout appear only here.
     */
    public static final int[] cardAttrs = {R.attr.descriptionText, R.attr.buttonLabel, R.attr.cardExpandable, R.attr.guideImage, R.attr.tintText, R.attr.cardContentLayout, R.attr.headerText};
    public static final int[] tintAttrs = {R.attr.tintText};
    public static final int[] textAttrs = {R.attr.buttonLabel, R.attr.tintText};
    public static final int[] iconAttrs = {R.attr.tintText, R.attr.informationText};
    public static final int[] rippleAttrs = {R.attr.firstButtonText, R.attr.secondButtonText, R.attr.tintText};
}
