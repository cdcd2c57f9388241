// Generated view binding for res/layout/is11000000.xml.
package jp.belviren.stationradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

/**
 * Holds typed references to the views of the is11000000 layout, which are a FrameLayout root with
 * a WebView, a CircularProgressIndicator and a TextView. inflate builds the tree and hands it to
 * bind. bind looks up the three children in a fixed order and builds the object only once all
 * three are found; otherwise it throws, naming the first id it could not find.
 */
public final class Is11000000Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView friendlyWebView;

  @NonNull
  public final CircularProgressIndicator circularProgressIndicator;

  @NonNull
  public final TextView errorView;

  public Is11000000Binding(@NonNull FrameLayout rootView, @NonNull WebView friendlyWebView, @NonNull CircularProgressIndicator circularProgressIndicator, @NonNull TextView errorView) {
    this.rootView = rootView;
    this.friendlyWebView = friendlyWebView;
    this.circularProgressIndicator = circularProgressIndicator;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Is11000000Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Is11000000Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but left unattached so that it picks up the parent's
    // layout params; attaching it, if asked, requires a non-null parent.
    View root = inflater.inflate(R.layout.is11000000, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Is11000000Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in field order and the first null ends the chain. If both friendly_web_view
      // and error_view were absent, the error would name friendly_web_view.
      id = R.id.friendly_web_view;
      WebView friendlyWebView = ViewBindings.findChildViewById(rootView, id);
      if (friendlyWebView == null) {
        break missingId;
      }

      id = R.id.circular_progress_indicator;
      CircularProgressIndicator circularProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressIndicator == null) {
        break missingId;
      }

      id = R.id.error_view;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new Is11000000Binding((FrameLayout) rootView, friendlyWebView, circularProgressIndicator, errorView);
    }
    // getResourceName returns the package-qualified form, package:id/name, so the message ends
    // with the full name of the absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
