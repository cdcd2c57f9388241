/*
 * A horizontal row at the start of a TextInputLayout that holds a checkable start icon and a
 * prefix text view. The constructor reads styled attributes from the ViewModelStore's typed array
 * to set the tint, drawable, size, scale type and prefix appearance, and then adds both children.
 * The row's own visibility follows its children: it stays shown while the icon or a non-empty
 * prefix is showing. Every visibility change also recomputes the prefix padding from the edit text
 * and calls q() on the input layout. measureWidth reports how much room the row takes before the
 * text.
 */
package app.ui.textfield;

import compat.ViewCompat;
import compat.ViewState;

import theme.TypedArrayReader;

import util.TintModeParser;

import widget.ViewModelStore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.WeakHashMap;

@SuppressLint({"ViewConstructor"})
public final class StartIconLayout extends LinearLayout {
    // When true, the prefix stays hidden even if prefixText is set; only updateVisibility reads
    // it.
    public boolean hintHidden;
    public final TextInputLayout inputLayout;
    public final CheckableImageButton startIconView;
    public final AppCompatTextView prefixView;
    // Holds null when the configured prefix is empty, and that keeps the prefix view hidden.
    public CharSequence prefixText;
    public ColorStateList iconTintList;
    public ImageView.ScaleType iconScaleType;
    public PorterDuff.Mode iconTintMode;
    public OnLongClickListener longClickListener;
    // Cached so that a new size is applied only when it differs; it starts at 0.
    public int iconSize;

    // Throws IllegalArgumentException when the configured icon size is negative, and in that case
    // the children are never added.
    public StartIconLayout(TextInputLayout textInputLayout, ViewModelStore viewModelStore) {
        super(textInputLayout.getContext());
        inputLayout = textInputLayout;
        // The row starts gone; updateVisibility decides its real visibility once the prefix is
        // configured.
        setVisibility(8);
        setOrientation(0);
        setLayoutParams(new FrameLayout.LayoutParams(-2, -1, 8388611));
        // Inflated without attaching it, so that it can be configured first and added only at the
        // end of the constructor.
        startIconView = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(2131427384, this, false);
        TypedArray typedArray;
        prefixView = new AppCompatTextView(getContext(), null);
        // When TypedArrayReader.shouldDropIconMargin returns true, the icon's end margin is
        // cleared, and that also removes the margin from measureWidth.
        if (TypedArrayReader.shouldDropIconMargin(getContext())) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) this.startIconView.getLayoutParams();
            marginLayoutParams.setMarginEnd(0);
        }
        // Clears the icon's click and long-click listeners; longClickListener is still null at
        // this point, so both applyLongClickListener calls receive null.
        View.OnLongClickListener onLongClickListener = this.longClickListener;
        Object onClickListener = null;
        startIconView.setOnClickListener((View.OnClickListener) onClickListener);
        DeviceRow.applyLongClickListener(startIconView, onLongClickListener);
        this.longClickListener = null;
        startIconView.setOnLongClickListener((View.OnLongClickListener) onClickListener);
        DeviceRow.applyLongClickListener(startIconView, null);
        typedArray = viewModelStore.typedArray;
        // The tint list and tint mode are stored before any drawable is set, so that
        // setStartIconDrawable can apply them.
        if (typedArray.hasValue(69)) {
            iconTintList = TypedArrayReader.getColorStateList(getContext(), viewModelStore, 69);
        }
        if (typedArray.hasValue(70)) {
            iconTintMode = TintModeParser.parseTintMode(typedArray.getInt(70, -1), null);
        }
        // The content description and the checkable flag are applied only when a start-icon
        // drawable attribute exists; checkable defaults to true.
        if (typedArray.hasValue(66)) {
            setStartIconDrawable(viewModelStore.getDrawable(66));
            if (typedArray.hasValue(65)) {
                CharSequence text = typedArray.getText(65);
                // Compares references, so the description is set only when it is a different
                // object.
                if (startIconView.getContentDescription() != text) {
                    startIconView.setContentDescription(text);
                }
            }
            startIconView.setCheckable(typedArray.getBoolean(64, true));
        }

        // Falls back to a dimension resource when attribute 67 is absent.
        int iconSize = typedArray.getDimensionPixelSize(67, getResources().getDimensionPixelSize(2131100461));
        if (iconSize < 0) {
            throw new IllegalArgumentException("startIconSize cannot be less than 0");
        } else {
            // Because the field starts at 0, a size of 0 leaves the icon's minimum width and
            // height untouched.
            if (iconSize != this.iconSize) {
                this.iconSize = iconSize;
                startIconView.setMinimumWidth(iconSize);
                startIconView.setMinimumHeight(iconSize);
            }

            if (typedArray.hasValue(68)) {
                iconScaleType = DeviceRow.toScaleType(typedArray.getInt(68, -1));
                startIconView.setScaleType(iconScaleType);
            }

            prefixView.setVisibility(8);
            prefixView.setId(2131231962);
            prefixView.setLayoutParams(new LayoutParams(-2, -2));
            // reads the shared view map; the value itself is not used
            WeakHashMap<View, ViewState> stateMap = ViewCompat.stateMap;
            // A nonzero live-region mode makes accessibility services announce changes to the
            // prefix text.
            prefixView.setAccessibilityLiveRegion(1);
            prefixView.setTextAppearance(typedArray.getResourceId(60, 0));
            if (typedArray.hasValue(61)) {
                prefixView.setTextColor(viewModelStore.getColorStateList(61));
            }
            CharSequence text = typedArray.getText(59);
            // Empty text is stored as null so that updateVisibility hides the prefix, but the raw
            // text is still put on the view.
            prefixText = !TextUtils.isEmpty(text) ? text : null;
            prefixView.setText(text);
            // Runs before the children are added, so q() on the input layout is already called
            // during construction.
            updateVisibility();
            addView(startIconView);
            addView(prefixView);
        }
    }

    // The prefix is shown only when it has text and the hint is not hidden; the whole row is shown
    // when the icon is visible or the prefix is shown.
    public final void updateVisibility() {
        byte visibility;
        if (prefixText != null && !hintHidden) {
            visibility = 0;
        } else {
            visibility = 8;
        }

        // Example: with the icon gone, a prefix of "$" and hintHidden false, both the prefix and
        // the row become visible (0); if hintHidden is true, both become gone (8).
        byte layoutVisibility = (byte)(startIconView.getVisibility() == 0 ? 0 : visibility == 0 ? 0 : 8);
        setVisibility(layoutVisibility);
        this.prefixView.setVisibility(visibility);
        inputLayout.q();
    }

    // Copies the edit text's compound top and bottom padding onto the prefix, and takes the end
    // padding from a dimension resource. It does nothing until the input layout has an edit text.
    public final void updateEditTextPadding() {
        EditText editText = inputLayout.editText;
        if (editText != null) {
            int startPadding;
            // When the icon is showing, the icon already gives the spacing, so the prefix start
            // padding is 0; otherwise the prefix uses the edit text's own start padding.
            if (startIconView.getVisibility() == 0) {
                startPadding = 0;
            } else {
                WeakHashMap<View, ViewState> stateMap = ViewCompat.stateMap;
                startPadding = editText.getPaddingStart();
            }

            AppCompatTextView prefix = prefixView;
            int topPadding = editText.getCompoundPaddingTop();
            Context context = getContext();
            Resources resources = context.getResources();
            int endPadding = resources.getDimensionPixelSize(2131100331);
            int bottomPadding = editText.getCompoundPaddingBottom();
            WeakHashMap<View, ViewState> stateMap = ViewCompat.stateMap;
            prefix.setPaddingRelative(startPadding, topPadding, endPadding, bottomPadding);
        }

    }

    // A non-null drawable gets the tint and is shown; null hides the icon and also removes its
    // listeners and content description.
    public final void setStartIconDrawable(Drawable drawable) {
        CheckableImageButton iconView = startIconView;
        iconView.setImageDrawable(drawable);
        if (drawable != null) {
            ColorStateList tintList = iconTintList;
            PorterDuff.Mode tintMode = iconTintMode;
            TextInputLayout layout = inputLayout;
            DeviceRow.applyIconTint(layout, iconView, tintList, tintMode);
            // This updates padding and visibility only when the icon was not already visible,
            // because setStartIconVisible does nothing when the state is unchanged.
            setStartIconVisible(true);
            DeviceRow.refreshIconTint(layout, iconView, iconTintList);
        } else {
            // Hiding the icon here also removes both listeners, so setting a drawable again later
            // gives an icon with no click handling.
            setStartIconVisible(false);
            OnLongClickListener listener = longClickListener;
            Object noClickListener = null;
            iconView.setOnClickListener((View.OnClickListener)noClickListener);
            DeviceRow.applyLongClickListener(iconView, listener);
            longClickListener = null;
            iconView.setOnLongClickListener(null);
            DeviceRow.applyLongClickListener(iconView, null);
            CharSequence description = iconView.getContentDescription();
            if (description != null) {
                iconView.setContentDescription(null);
            }
        }

    }

    // Adds the row's start padding, the icon's measured width plus its end margin when the icon is
    // visible, and the prefix start padding. Example: a 48 px icon with an 8 px margin and zero
    // paddings gives 56. It depends on measured widths, so it is only meaningful after a measure
    // pass.
    public final int measureWidth() {
        int width;
        if (startIconView.getVisibility() == 0) {
            width = startIconView.getMeasuredWidth();
            MarginLayoutParams params = (MarginLayoutParams) startIconView.getLayoutParams();
            width = width + params.getMarginEnd();
        } else {
            width = 0;
        }

        WeakHashMap<View, ViewState> stateMap = ViewCompat.stateMap;
        int startPadding = getPaddingStart();
        startPadding += width;
        return startPadding + prefixView.getPaddingStart();
    }

    // Does nothing when the icon is already in the requested state, which avoids repeated padding
    // and visibility updates and repeated q() calls.
    public final void setStartIconVisible(boolean visible) {
        CheckableImageButton iconView = startIconView;
        boolean currentlyVisible = iconView.getVisibility() == 0;

        if (currentlyVisible != visible) {
            int visibility;
            if (visible) {
                visibility = 0;
            } else {
                visibility = 8;
            }

            iconView.setVisibility(visibility);
            updateEditTextPadding();
            updateVisibility();
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The padding is recomputed on every measure pass, so the prefix follows the edit text's
        // current compound padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateEditTextPadding();
    }
}
