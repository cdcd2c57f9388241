// Generated view binding for res/layout/guidance_view.xml.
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
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonCLayout;

/**
 * Binds guidance_view. Its root SetupGuideCommonCLayout is the only bound view and is kept in both
 * rootView and commonLayout.
 */
public final class GuidanceViewBinding implements ViewBinding {
  @NonNull
  private final SetupGuideCommonCLayout rootView;

  @NonNull
  public final SetupGuideCommonCLayout commonLayout;

  public GuidanceViewBinding(@NonNull SetupGuideCommonCLayout rootView, @NonNull SetupGuideCommonCLayout commonLayout) {
    this.rootView = rootView;
    this.commonLayout = commonLayout;
  }

  @Override
  @NonNull
  public SetupGuideCommonCLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidanceViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidanceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root for bind; any attaching is done
    // afterwards, by hand.
    View root = inflater.inflate(R.layout.guidance_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidanceViewBinding bind(@NonNull View rootView) {
    // Only a cast; a root of another type throws ClassCastException.
    SetupGuideCommonCLayout commonLayout = (SetupGuideCommonCLayout) rootView;
    return new GuidanceViewBinding((SetupGuideCommonCLayout) rootView, commonLayout);
  }
}
