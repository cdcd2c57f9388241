/*
 * Provides five fixed arrays of resource attribute ids, filled once in the static initializer and
 * read through the public static fields.
 */
package app.resources;

public final class StyleableIds {
    public static final int[] checkableAttrs;
    public static final int[] compoundButtonAttrs;
    public static final int[] materialButtonAttrs;
    public static final int[] textInputAttrs;
    public static final int[] switchCompatAttrs;
    
    static {
        // Each array keeps its ids in ascending order, and switchCompatAttrs reuses the first id
        // of compoundButtonAttrs.
        int[] arr = new int[5];
        arr[0] = 16843173;
        arr[1] = 16843551;
        arr[2] = 16844359;
        arr[3] = 2130903098;
        arr[4] = 2130903712;
        compoundButtonAttrs = arr;
        // The arr variable is reused: each finished array is assigned to its field before the next
        // one is allocated, so the order of these steps matters.
        arr = new int[7];
        arr[0] = 2130903598;
        arr[1] = 2130903599;
        arr[2] = 2130903600;
        arr[3] = 2130903601;
        arr[4] = 2130903602;
        arr[5] = 2130903603;
        arr[6] = 2130903604;
        checkableAttrs = arr;
        arr = new int[10];
        arr[0] = 16844082;
        arr[1] = 16844083;
        arr[2] = 16844095;
        arr[3] = 16844143;
        arr[4] = 16844144;
        arr[5] = 2130903596;
        arr[6] = 2130903605;
        arr[7] = 2130903606;
        arr[8] = 2130903607;
        arr[9] = 2130904386;
        materialButtonAttrs = arr;
        arr = new int[12];
        arr[0] = 16843165;
        arr[1] = 16843166;
        arr[2] = 16843169;
        arr[3] = 16843170;
        arr[4] = 16843171;
        arr[5] = 16843172;
        arr[6] = 16843265;
        arr[7] = 16843275;
        arr[8] = 16844048;
        arr[9] = 16844049;
        arr[10] = 16844050;
        arr[11] = 16844051;
        textInputAttrs = arr;
        switchCompatAttrs = new int[]{16843173, 16844052};
    }

}
