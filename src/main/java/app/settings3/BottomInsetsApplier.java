/*
 * Insets callback that shrinks a view by the bottom inset of the system bars and display cutout.
 * It sets the bottom padding to the initial padding minus that inset and lowers the layout height
 * by the same amount. For example, an initial bottom padding of 48 px with a 24 px inset leaves 24
 * px.
 */
package app.settings3;

import android.graphics.Insets;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import app.common.InitialMargin;
import app.common.InitialPadding;
import app.common.InitialSize;
import kotlin.jvm.functions.Function5;

    public final class BottomInsetsApplier implements Function5<View, WindowInsets, Object, Object, Object, kotlin.Unit> {
        @Override
        public final kotlin.Unit invoke(View view, WindowInsets windowInsets, Object obj, Object obj2, Object obj3) {
            Insets insets;
            // The three Object arguments are cast to the initial padding, size and margin records;
            // only the padding is read.
            InitialPadding initialPadding = (InitialPadding) obj;
            InitialSize initialSize = (InitialSize) obj2;
            InitialMargin initialMargin = (InitialMargin) obj3;
            insets = windowInsets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
            view.setPadding(initialPadding.getLeft(), initialPadding.getTop(), initialPadding.getRight(), initialPadding.getBottom() - insets.bottom);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = layoutParams.height - insets.bottom;
            view.setLayoutParams(layoutParams);
            return null;
        }
    }
