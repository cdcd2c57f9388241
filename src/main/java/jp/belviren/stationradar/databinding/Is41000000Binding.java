// Generated view binding for res/layout/is41000000.xml.
package jp.belviren.stationradar.databinding;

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
 * Wraps the is41000000 layout, whose root is itself a SetupGuideCommonNativeLayout and which
 * exposes no child views. inflate builds the tree and hands it to bind, and bind only casts the
 * root.
 */
public final class Is41000000Binding implements ViewBinding {
  @NonNull
  private final SetupGuideCommonNativeLayout rootView;

  public Is41000000Binding(@NonNull SetupGuideCommonNativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SetupGuideCommonNativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Is41000000Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Is41000000Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that it takes layout params from parent; attaching it, if
    // asked, needs a non-null parent.
    View root = inflater.inflate(R.layout.is41000000, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Is41000000Binding bind(@NonNull View rootView) {
    // No ids are checked, so this never throws the missing-view error. A root of any other type
    // fails with ClassCastException instead.
    return new Is41000000Binding((SetupGuideCommonNativeLayout) rootView);
  }
}
