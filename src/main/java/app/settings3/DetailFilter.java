/*
 * Predicate that compares a candidate FilterState with the one captured at construction, choosing
 * id or keyword comparison from the captured category's ordinal.
 */
package app.settings3;

import java.util.function.Predicate;

import app.common.FilterState;

public final class DetailFilter implements Predicate<FilterState> {

    public DetailFilter(FilterState filterState) {
        this.filterState = filterState;
    }

    public final FilterState filterState;

    @Override
    public boolean test(FilterState filterState) {
        // categories 3, 5, 7 and 8 match by id, category 9 by keyword, all others never match
        int ordinal = this.filterState.category.ordinal();
        if (ordinal != 3 && ordinal != 5 && ordinal != 7 && ordinal != 8) {
            if (ordinal != 9) {
                return false;
            }
            String kw = this.filterState.keyword;
            // A null captured keyword matches nothing; for example, captured keyword "abc" matches
            // a candidate only when its keyword equals "abc".
            if (kw == null || !kw.equals(filterState.keyword)) {
                return false;
            }
        }
        else if (filterState.id != this.filterState.id) {
            return false;
        }

        return true;
    }
}
