// Generated view binding for res/layout/guidance_list.xml.
// Also bound to fragment_is_01100020 and fragment_is_01100060 (root: SetupGuideCommonALayout).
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
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonALayout;

/**
 * Binds guidance_list, whose root is the only bound view, so after inflate, bind or the variant
 * constructor, rootView and contentLayout refer to the same layout.
 */
public final class GuidanceListBinding implements ViewBinding {
  @NonNull
  private final SetupGuideCommonALayout rootView;

  @NonNull
  public final SetupGuideCommonALayout contentLayout;

  public GuidanceListBinding(@NonNull SetupGuideCommonALayout rootView, @NonNull SetupGuideCommonALayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  /**
   * For the screens that inflate the layout themselves; the root is the content layout itself and
   * {@code variant} names the screen (not kept).
   */
  public GuidanceListBinding(@NonNull jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonALayout rootView, int variant) {
    this(rootView, rootView);
  }

  @Override
  @NonNull
  public SetupGuideCommonALayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidanceListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to resolve against and are
    // dropped by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidanceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's own root rather than the parent, which is what
    // bind needs; attaching is then done by hand.
    View root = inflater.inflate(R.layout.guidance_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidanceListBinding bind(@NonNull View rootView) {
    // A root that is not a SetupGuideCommonALayout throws ClassCastException; no child lookups
    // happen.
    SetupGuideCommonALayout contentLayout = (SetupGuideCommonALayout) rootView;
    return new GuidanceListBinding((SetupGuideCommonALayout) rootView, contentLayout);
  }
}
