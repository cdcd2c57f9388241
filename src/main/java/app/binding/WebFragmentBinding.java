// Generated view binding for res/layout/web_fragment.xml.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

/**
 * Binds web_fragment, whose root is a WebView with no children looked up, so the root is the only
 * view exposed.
 */
public final class WebFragmentBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  /**
   * Same object as rootView, cast from the root in bind; getRoot and webView give one instance.
   */
  @NonNull
  public final WebView webView;

  /**
   * Both arguments are stored as given; bind passes the same view for each.
   */
  public WebFragmentBinding(@NonNull WebView rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static WebFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the WebView root itself instead of parent.
    View root = inflater.inflate(R.layout.web_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebFragmentBinding bind(@NonNull View rootView) {
    // The cast is bind's only check; a root of another type throws ClassCastException.
    WebView webView = (WebView) rootView;
    return new WebFragmentBinding((WebView) rootView, webView);
  }
}
