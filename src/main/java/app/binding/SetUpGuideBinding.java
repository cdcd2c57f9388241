// Generated view binding for res/layout/set_up_guide.xml.
// Also bound to fragment_nw00100000, fragment_sg00110000, fragment_em03100000 and fragment_em03109999
// (root: SetupGuideCommonNativeLayout).
package app.binding;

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
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonNativeLayout;

/**
 * Binds set_up_guide and the screens listed above by wrapping the root alone; with no child
 * fields, bind does no lookups and has no missing-view failure.
 */
public final class SetUpGuideBinding implements ViewBinding {
  @NonNull
  private final SetupGuideCommonNativeLayout rootView;

  public SetUpGuideBinding(@NonNull SetupGuideCommonNativeLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * For the screens that inflate the layout themselves; {@code variant} is the number those screens
   * pass to tell their bindings apart and is not kept.
   */
  public SetUpGuideBinding(@NonNull jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonNativeLayout rootView, int variant) {
    // Delegates so the root is assigned in one place; instances built with different variant
    // numbers behave the same.
    this(rootView);
  }

  @Override
  @NonNull
  public SetupGuideCommonNativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetUpGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetUpGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the SetupGuideCommonNativeLayout root, which
    // bind then casts.
    View root = inflater.inflate(R.layout.set_up_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates without attaching to {@code parent}, which only supplies the layout parameters. */
  @NonNull
  public static SetUpGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // With a null parent this does the same as the one-argument inflate.
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static SetUpGuideBinding bind(@NonNull View rootView) {
    // The cast is the only check: a root of another type throws ClassCastException, and no
    // descendant is inspected.
    return new SetUpGuideBinding((SetupGuideCommonNativeLayout) rootView);
  }
}
