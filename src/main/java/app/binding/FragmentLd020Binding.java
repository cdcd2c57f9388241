// Generated view binding for res/layout/fragment_ld020.xml.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.ixvazo.R;

/**
 * Holds the WebView flw, the message text and the download button of fragment_ld020, plus the
 * private root.
 */
public final class FragmentLd020Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView flw;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button downloadButton;

  /**
   * Stores the views without checks.
   */
  public FragmentLd020Binding(@NonNull ConstraintLayout rootView, @NonNull WebView flw, @NonNull TextView messageText, @NonNull Button downloadButton) {
    this.rootView = rootView;
    this.flw = flw;
    this.messageText = messageText;
    this.downloadButton = downloadButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLd020Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller places the returned root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLd020Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; the view is added to parent afterwards only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ld020, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLd020Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks flw, message_text and download_button in that order. A missing one ends the block
    // with id still naming it, so the thrown message points at that view and the views after it
    // are skipped.
    missingId: {
      id = R.id.flw;
      // A view with this id that is not a WebView fails at this assignment with a
      // ClassCastException, not through the missing-id path.
      WebView flw = ViewBindings.findChildViewById(rootView, id);
      if (flw == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.download_button;
      Button downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      // All three views were found; the root must be a ConstraintLayout for this cast.
      return new FragmentLd020Binding((ConstraintLayout) rootView, flw, messageText, downloadButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced, so callers see the
    // same exception type for any missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
