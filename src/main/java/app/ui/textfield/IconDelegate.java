/*
 * Abstract base that binds one end-icon behaviour to the TextInputLayout given at construction.
 * Subclasses fill in the abstract hooks, and the final refreshIconState is their one shared way to
 * make that layout redraw the icon after their own state changes.
 */
package app.ui.textfield;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * What one end icon of a text field does: its drawable, description and click, when it shows,
 * and what it does to the edit text. The icon drawable state is refreshed through the field.
 */
public abstract class IconDelegate {
    /**
     * Set once in the constructor and final, so a delegate always refreshes the same layout it was
     * made for.
     */
    public final TextInputLayout textInputLayout;

    public IconDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    /** Redraws the end icon so it reflects the current state of the field. */
    public final void refreshIconState() {
        textInputLayout.refreshEndIconDrawableState();
    }

    public abstract void setUp();

    public abstract int getContentDescriptionResId();

    public abstract int getIconResId();

    public abstract View.OnClickListener getOnIconClickListener();

    public abstract boolean isIconEnabled();

    public abstract boolean isIconVisible();

    public abstract void setEditText(EditText editText);

    public abstract void applyPasswordTransformation();

    public abstract void hidePassword();
}
