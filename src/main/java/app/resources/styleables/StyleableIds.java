package app.resources.styleables;

/**
 * Attribute id arrays of styleable resources.
 */
public final class StyleableIds {
    /**
     * Keep each array in ascending order. Attribute indices are positions in these arrays, so
     * inserting an id shifts the index of every later attribute.
     */
    public static final int[] wifiSetupIds = { 2130903446, 2130903620, 2130904035, 2130904115, 2130904116, 2130904345 };

    public static final int[] routerSetupIds = { 2130903212, 2130903446, 2130903620, 2130904035, 2130904109, 2130904115, 2130904116, 2130904345 };

    public static final int[] guideIds = { 2130903212, 2130903446, 2130903620, 2130904035, 2130904115, 2130904116, 2130904345 };

    public static final int[] easymeshIds = { 2130903212, 2130903446, 2130903620, 2130903959, 2130904035, 2130904115, 2130904116, 2130904345 };

    public static final int[] networkIds = { 2130903089, 2130903446, 2130903457, 2130904345 };

    public static final int[] internetIds = { 2130903446, 2130903620, 2130904034, 2130904035, 2130904083, 2130904115, 2130904116, 2130904345 };

    public static final int[] meshIds = { 2130903306, 2130903660, 2130904035 };
}
