/*
 * Groups attribute id arrays for the app's wizard and setup views, one array per styleable. When
 * an array is used to read styled attributes, the resulting TypedArray indexes values by position
 * in that array, so the order here fixes the indices that reading code uses.
 */
package app.resources.styleables;

import jp.belviren.stationradar.R;

/**
 * Attribute id arrays of styleable resources.
 */
public final class StyleableIds {
    /**
     * bodyText is index 0 and headerText index 5 in this array.
     */
    public static final int[] wifiSetupIds = { R.attr.bodyText, R.attr.wizardIcon, R.attr.wizardProgress, R.attr.showWizardProgress, R.attr.showCircleProgress, R.attr.headerText };

    /**
     * Starts with buttonLabel and adds showOverlayButtons, so bodyText sits at index 1 here rather
     * than 0. Each array needs its own index constants.
     */
    public static final int[] routerSetupIds = { R.attr.buttonLabel, R.attr.bodyText, R.attr.wizardIcon, R.attr.wizardProgress, R.attr.showOverlayButtons, R.attr.showWizardProgress, R.attr.showCircleProgress, R.attr.headerText };

    public static final int[] guideIds = { R.attr.buttonLabel, R.attr.bodyText, R.attr.wizardIcon, R.attr.wizardProgress, R.attr.showWizardProgress, R.attr.showCircleProgress, R.attr.headerText };

    public static final int[] easymeshIds = { R.attr.buttonLabel, R.attr.bodyText, R.attr.wizardIcon, R.attr.noticeTitle, R.attr.wizardProgress, R.attr.showWizardProgress, R.attr.showCircleProgress, R.attr.headerText };

    /**
     * Holds only text attributes: accept, body, decline and header, with no progress flags.
     */
    public static final int[] networkIds = { R.attr.acceptText, R.attr.bodyText, R.attr.declineText, R.attr.headerText };

    public static final int[] internetIds = { R.attr.bodyText, R.attr.wizardIcon, R.attr.internetButtonText, R.attr.wizardProgress, R.attr.lanButtonText, R.attr.showWizardProgress, R.attr.showCircleProgress, R.attr.headerText };

    /**
     * Two progress colours, then wizardProgress at index 2.
     */
    public static final int[] meshIds = { R.attr.progressFilledColor, R.attr.progressEmptyColor, R.attr.wizardProgress };
}
