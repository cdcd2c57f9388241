// Generated view binding.
// Bound to fragment_is05000020 ... fragment_is05000900 (root: SetupGuideCommonCLayout).
package app.databinding;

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
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonCLayout;

/**
 * Binds no children by id: the common layout is the root itself, so both fields always refer to
 * the same view.
 */
public final class GuidanceLayoutBinding implements ViewBinding {
  @NonNull
  public final SetupGuideCommonCLayout rootView;

  @NonNull
  public final SetupGuideCommonCLayout commonLayout;

  /**
   * Takes the two views as given, without checking that they are the same.
   */
  public GuidanceLayoutBinding(@NonNull SetupGuideCommonCLayout rootView, @NonNull SetupGuideCommonCLayout commonLayout) {
    this.rootView = rootView;
    this.commonLayout = commonLayout;
  }

  /**
   * For the screens that inflate the layout themselves; the root is the common layout itself and
   * {@code variant} names the screen (not kept).
   */
  public GuidanceLayoutBinding(@NonNull jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonCLayout rootView, int variant) {
    // variant is dropped, so bindings built for different screens differ only in their view.
    this(rootView, rootView);
  }

  @Override
  @NonNull
  public SetupGuideCommonCLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidanceLayoutBinding bind(@NonNull View rootView) {
    // Only casts. A root of another type throws ClassCastException, and no missing-id error can
    // arise.
    SetupGuideCommonCLayout commonLayout = (SetupGuideCommonCLayout) rootView;
    return new GuidanceLayoutBinding((SetupGuideCommonCLayout) rootView, commonLayout);
  }
}
