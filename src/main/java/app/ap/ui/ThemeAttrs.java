package app.ap.ui;

/**
 * Attribute arrays for obtainStyledAttributes. Each must stay sorted ascending, and the styleable
 * index of an attribute is its position in its array.
 */
public final class ThemeAttrs {
    public static final int[] toolbarAttrs = {2130903126, 2130903136, 2130903879, 2130904027, 2130904038, 2130904039, 2130904040, 2130904068, 2130904175, 2130904188, 2130904298};
    public static final int[] switchAttrs = {2130903171, 2130903819, 2130903883, 2130904345};
    /**
     * checkboxAttrs and checkAttrs hold the same ids but are separate arrays.
     */
    public static final int[] checkboxAttrs = {2130903171, 2130903212, 2130904073};
    public static final int[] colorAttrs = {2130904073, 2130904345};
    public static final int[] checkAttrs = {2130903171, 2130903212, 2130904073};
    public static final int[] buttonAttrs = {2130903171, 2130903172, 2130903207, 2130903208, 2130903819, 2130904073, 2130904345};
    public static final int[] cardAttrs = {2130903171, 2130903212, 2130903677, 2130903819, 2130904073, 2130904176, 2130904345};
    public static final int[] tintAttrs = {2130904073};
    public static final int[] textAttrs = {2130903212, 2130904073};
    public static final int[] iconAttrs = {2130904073, 2130904300};
    public static final int[] rippleAttrs = {2130903207, 2130903208, 2130904073};
}
