/*
 * Holds one public, mutable Registry.Entry field and nothing else.
 */
package app.animation;

import common.Registry;

public final class BounceInterpolatorHolder {
	public Registry.Entry interpolator;
}
