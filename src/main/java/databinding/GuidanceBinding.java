// Generated view binding.
// Bound to fragment_is_01100010, fragment_is_01100050 and fragment_is_01100070 (root: SetupGuideCommonALayout).
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonALayout;

/**
 * Binding for layouts whose root is itself the content layout; it has no inflate method, so
 * callers bind a view that is already inflated.
 */
public final class GuidanceBinding implements ViewBinding {
  @NonNull
  public final SetupGuideCommonALayout rootView;

  @NonNull
  public final SetupGuideCommonALayout contentLayout;

  public GuidanceBinding(@NonNull SetupGuideCommonALayout rootView, @NonNull SetupGuideCommonALayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  /**
   * For the screens that inflate the layout themselves; the root is the content layout itself and
   * {@code variant} names the screen (not kept).
   */
  public GuidanceBinding(@NonNull jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonALayout rootView, int variant) {
    this(rootView, rootView);
  }

  @Override
  @NonNull
  public SetupGuideCommonALayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidanceBinding bind(@NonNull View rootView) {
    // The root is cast, not searched: a root of another type throws ClassCastException, and there
    // is no missing-view check.
    SetupGuideCommonALayout contentLayout = (SetupGuideCommonALayout) rootView;
    return new GuidanceBinding((SetupGuideCommonALayout) rootView, contentLayout);
  }
}
