/*
 * A check box that can tint its button with a color state list built from theme colors. The list
 * is computed once and cached, and it is reapplied on attach when the flag is set and no other
 * button tint is present.
 */
package app.material.tint;

import theme.ThemeColors;

import widget.CompoundButtonTint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import compat.CompatCheckBox;

public final class MaterialCheckBox extends CompatCheckBox {
	/**
	 * Rows are the four enabled and checked combinations, and their order must match the colors
	 * built in getMaterialThemeColorsTintList.
	 */
	public static final int[][] enabledCheckedStates;

	static {
		enabledCheckedStates = new int[][] {
				{android.R.attr.state_enabled, android.R.attr.state_checked},
				{android.R.attr.state_enabled, -android.R.attr.state_checked},
				{-android.R.attr.state_enabled, android.R.attr.state_checked},
				{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
	}

	public boolean useMaterialThemeColors;
	/**
	 * Lazily built tint list; after the first build it is returned as is.
	 */
	public ColorStateList tintList;

	public MaterialCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ColorStateList getMaterialThemeColorsTintList() {
		if (tintList == null) {
			int[] colorsArray = new int[enabledCheckedStates.length];

			// Resolves three theme attributes by resource id; the surface color feeds only the
			// enabled-and-checked entry.
			int surfaceColor = ThemeColors.resolveColor(this, 2130903311);
			int onSurfaceColor = ThemeColors.resolveColor(this, 2130903330);

			int primaryColor = ThemeColors.resolveColor(this, 2130903353);
			colorsArray[0] = ThemeColors.blend(1f, primaryColor, surfaceColor);
			// Indexes 0 to 3 follow the rows of enabledCheckedStates, so both disabled states get
			// the same 0.38 blend.
			colorsArray[1] = ThemeColors.blend(0.54f, primaryColor, onSurfaceColor);
			colorsArray[2] = ThemeColors.blend(0.38f, primaryColor, onSurfaceColor);
			colorsArray[3] = ThemeColors.blend(0.38f, primaryColor, onSurfaceColor);

			tintList = new ColorStateList(enabledCheckedStates, colorsArray);
		}

		return tintList;
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (useMaterialThemeColors) { // tinting the button if it hasn't been tinted by [#CompoundButtonTint]
			if (CompoundButtonTint.getButtonTintList(this) == null) {
				setUseMaterialThemeColors(true);
			}
		}
	}

	public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
		this.useMaterialThemeColors = useMaterialThemeColors;
		// Passing false clears the button tint to null rather than restoring an earlier tint.
		if (useMaterialThemeColors) CompoundButtonTint.setButtonTintList(this, getMaterialThemeColorsTintList());
		else CompoundButtonTint.setButtonTintList(this, null);
	}
}
