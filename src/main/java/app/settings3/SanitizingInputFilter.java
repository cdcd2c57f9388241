/*
 * Android input filter that removes every character outside an allowed set chosen by filterType
 * and returns the cleaned text as the replacement. Types 0, 1 and 6, 2, 3 and 7, and 4 and 5 each
 * share one pattern. Any other type uses the digits-and-dot pattern.
 */
package app.settings3;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SanitizingInputFilter implements InputFilter {
    public final int filterType;

    public SanitizingInputFilter(int i) {
        this.filterType = i;
    }

    @Override
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        int type = this.filterType;
        Pattern compile;
		Matcher matcher;
		String replaceAll;
        switch (type) {
            case 0:
                // Keeps ASCII letters, digits and underscore: "my-ap 1" becomes "myap1".
                compile = Pattern.compile("[^0-9a-zA-Z_]");
                matcher = compile.matcher(charSequence);
                replaceAll = matcher.replaceAll("");
                return replaceAll;

            case 1:
                // Letters and digits plus the ranges space to slash, colon to at, bracket to
                // backtick and brace to tilde cover all printable ASCII. This keeps the same
                // characters as the space-to-tilde pattern.
                compile = Pattern.compile("[^a-zA-Z0-9 -/:-@\\[-`{-~]");
                matcher = compile.matcher(charSequence);
                replaceAll = matcher.replaceAll("");
                return replaceAll;
            case 2:
                // Keeps printable ASCII from space to tilde, so a tab or an accented letter such
                // as é is removed.
                compile = Pattern.compile("[^ -~]");
                matcher = compile.matcher(charSequence);
                replaceAll = matcher.replaceAll("");
                return replaceAll;
            case 3:
                compile = Pattern.compile("[^ -~]");
                matcher = compile.matcher(charSequence);
                replaceAll = matcher.replaceAll("");
                return replaceAll;
            case 4:
                // Keeps digits and dots only: "192.168.a1" becomes "192.168.1". The number of dots
                // and the number ranges are not checked.
                compile = Pattern.compile("[^0-9.]");
                matcher = compile.matcher(charSequence);
                replaceAll = matcher.replaceAll("");
                return replaceAll;
            case 5:
                compile = Pattern.compile("[^0-9.]");
                matcher = compile.matcher(charSequence);
                replaceAll = matcher.replaceAll("");
                return replaceAll;
            case 6:
                compile = Pattern.compile("[^a-zA-Z0-9 -/:-@\\[-`{-~]");
                matcher = compile.matcher(charSequence);
                replaceAll = matcher.replaceAll("");
                return replaceAll;
            case 7:
                compile = Pattern.compile("[^ -~]");
                matcher = compile.matcher(charSequence);
                replaceAll = matcher.replaceAll("");
                return replaceAll;
        }
        compile = Pattern.compile("[^0-9.]");
        matcher = compile.matcher(charSequence);
        replaceAll = matcher.replaceAll("");
        return replaceAll;
    }
}
