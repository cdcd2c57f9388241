/*
 * End-icon delegate for a TextInputLayout that handles password visibility. It supplies the icon,
 * the content description and one shared click handler, and it reports the icon as visible unless
 * the attached EditText is currently masked. setEditText stores the field and refreshes the icon
 * state; applyPasswordTransformation and hidePassword mask the text.
 */
package app.ui.textfield;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.action.ViewClickHandler;
import jp.belviren.stationradar.R;

public final class PasswordEndIconDelegate extends IconDelegate {
    public final ViewClickHandler clickListener;
    public EditText editText;
    public int iconResId;

    public PasswordEndIconDelegate(com.google.android.material.textfield.TextInputLayout endLayout, int iconResId) {
        super(endLayout);
        // The built-in icon is the default; the constructor replaces it only when a nonzero id is
        // passed, so 0 means "use the default".
        this.iconResId = R.drawable.ic_password_visibility;
        // Created once per delegate and returned by every getOnIconClickListener call.
        clickListener = new ViewClickHandler(this, 21);
        if (iconResId != 0) {
            this.iconResId = iconResId;
        }
    }

    @Override
    public final void setUp() {
        refreshIconState();
    }

    @Override
    public final int getContentDescriptionResId() {
        return R.string.password_toggle_description;
    }

    @Override
    public final int getIconResId() {
        return iconResId;
    }

    @Override
    public final View.OnClickListener getOnIconClickListener() {
        return clickListener;
    }

    @Override
    public final boolean isIconEnabled() {
        return true;
    }

    @Override
    public final boolean isIconVisible() {
        TextView textView = editText;
        // Returns false only when an EditText is attached and masked by
        // PasswordTransformationMethod; with no EditText attached it returns true.
        return !(textView != null && textView.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Override
    public final void setEditText(EditText editText) {
        this.editText = editText;
        refreshIconState();
    }

    @Override
    public final void applyPasswordTransformation() {
        TextView textView = editText;
        // The input type must equal one of these exact values, so a type that carries any extra
        // class or flag bits does not match and the text stays unmasked.
        if (textView != null && (textView.getInputType() == 16 || textView.getInputType() == 128 || textView.getInputType() == 144 || textView.getInputType() == 224)) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public final void hidePassword() {
        TextView textView = editText;
        if (textView != null) {
            // Unlike applyPasswordTransformation, this masks the text whatever the input type is.
            textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
