// Generated view binding for res/layout/rw060.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.ixvazo.R;

/**
 * Binds rw060: the LinearLayout root plus a WebView and a Button found below it. A missing child
 * makes bind throw instead of returning a partial binding.
 */
public final class RW060Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself under a second name, not a child.
   */
  @NonNull
  public final LinearLayout rw060Root;

  @NonNull
  public final WebView webView;

  @NonNull
  public final Button singleInserter;

  public RW060Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout rw060Root, @NonNull WebView webView, @NonNull Button singleInserter) {
    this.rootView = rootView;
    this.rw060Root = rw060Root;
    this.webView = webView;
    this.singleInserter = singleInserter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RW060Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RW060Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind gets the layout root; attaching follows by hand and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.rw060, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RW060Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the id looked up last, so breaking out of this block reports exactly the
    // first view that was not found.
    missingId: {
      LinearLayout rw060Root = (LinearLayout) rootView;

      id = R.id.web_view;
      // Searches the root's descendants only, so the root itself carrying web_view would not
      // match.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.single_inserter;
      Button singleInserter = ViewBindings.findChildViewById(rootView, id);
      if (singleInserter == null) {
        break missingId;
      }

      return new RW060Binding((LinearLayout) rootView, rw060Root, webView, singleInserter);
    }
    // The message carries the full resource name (package, type and entry) of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
