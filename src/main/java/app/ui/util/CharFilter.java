/*
 * Android input filter whose kind picks one character rule for text being typed or pasted into a
 * field. Kinds 0 and 1 are all-or-nothing: the inserted text is kept only if it is wholly ASCII
 * letters and digits; otherwise it is replaced with an empty string and the edit adds nothing.
 * Every other kind strips disallowed characters and inserts what remains. Only source is examined,
 * and always as a whole: start, end, dest and the destination range are ignored, so each insertion
 * is judged on its own.
 */
package app.ui.util;

import kotlin.jvm.internal.Intrinsics;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class CharFilter implements InputFilter {

    /**
     * Rule selector, fixed at construction. Values outside 0 to 9 fall to the default branch,
     * which behaves like kinds 5 and 6.
     */
    public final int kind;

    public CharFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        switch (kind) {
            case 0: {
                // Because of '+', an empty source, as on a deletion, fails the match, but the ""
                // returned is itself empty, so deletions still go through. Pasting "ab-1" is
                // refused whole rather than trimmed to "ab1".
                Pattern pattern = Pattern.compile("^[0-9a-zA-Z]+$");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                String input = source.toString();
                Intrinsics.checkNotNullParameter(input, "input");
                if (!pattern.matcher(input).matches()) {
                    return "";
                } else {
                    return source;
                }
            }
            case 1: {
                // Same rule as kind 0.
                Pattern pattern = Pattern.compile("^[0-9a-zA-Z]+$");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                String text = source.toString();
                Intrinsics.checkNotNullParameter(text, "input");
                if (!pattern.matcher(text).matches()) {
                    return "";
                } else {
                    return source;
                }
            }
            case 2: {
                // The allowed set is letters, digits and the ranges space to '/', ':' to '@', '['
                // to '`' and '{' to '~'. Together these cover every printable ASCII character, so
                // this keeps the same characters as kind 3; a tab or an accented letter is
                // removed.
                Pattern pattern = Pattern.compile("[^a-zA-Z0-9 -/:-@\\[-`{-~]");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                Intrinsics.checkNotNull(source);
                String text = pattern.matcher(source).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(text, "replaceAll(...)");
                return text;
            }
            case 3: {
                // Removes everything outside space through tilde, such as tabs, line breaks and
                // non-ASCII letters.
                Pattern pattern = Pattern.compile("[^ -~]");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                Intrinsics.checkNotNull(source);
                String text = pattern.matcher(source).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(text, "replaceAll(...)");
                return text;
            }
            case 4: {
                // Keeps letters, digits, '.', '-' and ':'; e.g. "fe80::1 %" becomes "fe80::1".
                Pattern pattern = Pattern.compile("[^a-zA-Z0-9.\\-:]");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                Intrinsics.checkNotNull(source);
                String text = pattern.matcher(source).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(text, "replaceAll(...)");
                return text;
            }
            case 5: {
                // Keeps digits and dots only; e.g. "1a.2" becomes "1.2". Nothing limits how many
                // dots are entered.
                Pattern pattern = Pattern.compile("[^0-9.]");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                Intrinsics.checkNotNull(source);
                String text = pattern.matcher(source).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(text, "replaceAll(...)");
                return text;
            }
            case 6: {
                // Same rule as kind 5.
                Pattern pattern = Pattern.compile("[^0-9.]");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                Intrinsics.checkNotNull(source);
                String text = pattern.matcher(source).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(text, "replaceAll(...)");
                return text;
            }
            case 7: {
                // Same rule as kind 2.
                Pattern pattern = Pattern.compile("[^a-zA-Z0-9 -/:-@\\[-`{-~]");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                Intrinsics.checkNotNull(source);
                String text = pattern.matcher(source).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(text, "replaceAll(...)");
                return text;
            }
            case 8: {
                // Keeps letters, digits and '_'; e.g. "a-b_c" becomes "ab_c".
                Pattern pattern = Pattern.compile("[^0-9a-zA-Z_]");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                Intrinsics.checkNotNull(source);
                String text = pattern.matcher(source).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(text, "replaceAll(...)");
                return text;
            }
            case 9: {
                // Same rule as kind 3.
                Pattern pattern = Pattern.compile("[^ -~]");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                Intrinsics.checkNotNull(source);
                String text = pattern.matcher(source).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(text, "replaceAll(...)");
                return text;
            }
            default: {
                // Any unlisted kind keeps digits and dots, as kinds 5 and 6 do.
                Pattern pattern = Pattern.compile("[^0-9.]");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                Intrinsics.checkNotNull(source);
                String text = pattern.matcher(source).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(text, "replaceAll(...)");
                return text;
            }
        }
    }
}
