// Generated view binding for res/layout/guidance.xml.
package app.guidance;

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
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonBLayout;

public final class GuidanceBinding implements ViewBinding {
  @NonNull
  private final SetupGuideCommonBLayout rootView;

  @NonNull
  public final SetupGuideCommonBLayout layout;

  public GuidanceBinding(@NonNull SetupGuideCommonBLayout rootView, @NonNull SetupGuideCommonBLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public SetupGuideCommonBLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but never attached by the inflater. Attaching is done
    // by hand only on request, and with attachToParent true a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.guidance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidanceBinding bind(@NonNull View rootView) {
    // The layout's root is itself the SetupGuideCommonBLayout, so rootView and layout end up as
    // the same object. Passing any other view type throws ClassCastException.
    SetupGuideCommonBLayout layout = (SetupGuideCommonBLayout) rootView;
    return new GuidanceBinding((SetupGuideCommonBLayout) rootView, layout);
  }
}
