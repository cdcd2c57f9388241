/*
 * Sets left and right handwriting bounds offsets on a Material SearchBar, leaving top and bottom
 * at zero.
 */
package search;

import com.google.android.material.search.SearchBar;

public final class SearchBarHelper {

    public static void setHandwritingOffsets(SearchBar searchBar, float leftOffset, float rightOffset) {
        searchBar.setHandwritingBoundsOffsets(leftOffset, 0, rightOffset, 0);
    }
}
