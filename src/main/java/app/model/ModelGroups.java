/*
 * Tests a product name for case-insensitive membership in four fixed model lists. Each
 * isModelGroupN delegates to one shared contains with its own list.
 */
package app.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.fendarel.RouterInfo;

/**
 * Groups of AP models that the AP list treats alike (ApRefreshTask marks their state dirty). The
 * tree names the members of one group only, the routers of RouterInfo.KNOWN_MODELS; it has no
 * list for the other three, which therefore hold no model.
 */
public final class ModelGroups {
    /**
     * Arrays.asList gives a fixed-size list backed by KNOWN_MODELS, so a change to an element of
     * that array shows up here.
     */
    private static final List<String> GROUP1 = Arrays.asList(RouterInfo.KNOWN_MODELS);
    /**
     * These lists are empty, so isModelGroup2 to isModelGroup4 always return false.
     */
    private static final List<String> GROUP2 = Collections.emptyList();
    private static final List<String> GROUP3 = Collections.emptyList();
    private static final List<String> GROUP4 = Collections.emptyList();

    /**
     * Never instantiated; only the static tests are used.
     */
    private ModelGroups() {
    }

    private static boolean contains(List<String> group, String productName) {
        // A null name belongs to no group, so an unset product name simply tests false.
        if (productName == null) return false;
        for (String model : group) {
            // Names compare ignoring case, so a product name reported in a different case still
            // matches its model.
            if (model.equalsIgnoreCase(productName)) return true;
        }
        return false;
    }

    public static boolean isModelGroup1(String productName) {
        return contains(GROUP1, productName);
    }

    public static boolean isModelGroup2(String productName) {
        return contains(GROUP2, productName);
    }

    public static boolean isModelGroup3(String productName) {
        return contains(GROUP3, productName);
    }

    public static boolean isModelGroup4(String productName) {
        return contains(GROUP4, productName);
    }
}
