package app.resources.attributes;

/**
 * Attribute id arrays of styleable resources.
 */
public final class AttributeIds {
    public static final int[] tabIds = { 2130903711, 2130904170 };

    /**
     * The framework id 16842931 sorts below app ids, so it stays first.
     */
    public static final int[] toolbarIds = { 16842931, 2130903724, 2130903725, 2130903726, 2130903775, 2130903785, 2130903786 };
}
