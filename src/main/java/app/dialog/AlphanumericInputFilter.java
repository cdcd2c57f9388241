package app.dialog;

import android.text.InputFilter;
import android.text.Spanned;

public final class AlphanumericInputFilter implements InputFilter {
    // Accepts the input only when it consists entirely of letters, digits or underscores.
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.toString().matches("^[0-9a-zA-Z_]+$")) {
            return source;
        }
        // A paste with one disallowed character inserts nothing. A deletion has an empty source,
        // and returning "" still lets it go through.
        return "";
    }
}
