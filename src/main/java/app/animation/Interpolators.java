/*
 * Supplies TimeInterpolator curves that map an elapsed fraction from 0 to 1 onto progress: one
 * shared quadratic ease-in-out instance and two four-segment parabolic bounce curves, where
 * BounceIn mirrors BounceOut.
 */
package app.animation;

import android.animation.TimeInterpolator;

public final class Interpolators {
	public static final TimeInterpolator bounceInOut;

	static {
		bounceInOut = new TimeInterpolator() {
			@Override
			public final float getInterpolation(float x) {
				// Doubling splits the input into two halves: 0.5x² rises to 0.5 at input 0.5, and
				// the else branch computes -0.5((x-1)(x-3)-1) on the doubled x, which reaches 1 at
				// input 1.
				x *= 2;
				if (x < 1) x = .5f * x * x;
				else {
					x = x - 1;
					x = (x * (x - 2) - 1);
					x *= -.5f;
				}
				return x;

			}
		};
	}

	public static final class BounceIn implements TimeInterpolator {
		@Override
		public final float getInterpolation(float x) {
			final float n1 = 7.5625f;
			final float d1 = 2.75f;
			// Mirrors BounceOut in both input and output, so 0 still maps to 0 and 1 maps to 1.
			x = 1 - x;
			if (x < 1 / d1) {
				x = n1 * x * x;
			} else if (x < 2 / d1) {
				x = (x - 1.5f / d1);
				x = (n1 * x * x + .75f);
			} else if (x < 2.5f / d1) {
				x = (x - 2.25f / d1);
				x = (n1 * x * x + .9375f);
			} else {
				x = (x - 2.625f / d1);
				x = (n1 * x * x + .984375f);
			}

			return 1 - x;
		}
	}

	public static final class BounceOut implements TimeInterpolator {
		@Override
		public final float getInterpolation(float x) {
			final float n1 = 7.5625f;
			final float d1 = 2.75f;
			// Segments end at 1/2.75, 2/2.75 and 2.5/2.75; at x=1 the last segment gives
			// 7.5625*(0.125/2.75)²+0.984375 = 0.015625+0.984375 = 1.
			if (x < 1 / d1) {
				return n1 * x * x;
			} else if (x < 2 / d1) {
				x = (x - 1.5f / d1);
				return (n1 * x * x + .75f);
			} else if (x < 2.5f / d1) {
				x = (x - 2.25f / d1);
				return (n1 * x * x + .9375f);
			} else {
				x = (x - 2.625f / d1);
				return (n1 * x * x + .984375f);
			}
		}
	}
}
