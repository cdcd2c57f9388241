// Generated view binding for res/layout/layout_setupguide_common_information.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

/**
 * Binds the LinearLayout root of layout_setupguide_common_information to a container, its
 * information text and a footer tint text.
 */
public final class SetupGuideSingleTextLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * singleText comes from view_setupguide_single_text, and text from
   * view_setupguide_common_information, so the field names differ from their ids.
   */
  @NonNull
  public final LinearLayout singleText;

  /**
   * Uses view_setupguide_footer_tint, an id shared with the footer, D and native bindings, and
   * resolved here only below this root.
   */
  @NonNull
  public final TextView text;

  @NonNull
  public final TextView footerTint;

  public SetupGuideSingleTextLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout singleText, @NonNull TextView text, @NonNull TextView footerTint) {
    this.rootView = rootView;
    this.singleText = singleText;
    this.text = text;
    this.footerTint = footerTint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupGuideSingleTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupGuideSingleTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_setupguide_common_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the three ids in the order container, text, tint; the first one missing ends bind with
   * a NullPointerException that names it.
   */
  @NonNull
  public static SetupGuideSingleTextLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.view_setupguide_single_text;
      LinearLayout singleText = ViewBindings.findChildViewById(rootView, id);
      if (singleText == null) {
        break missingId;
      }

      id = R.id.view_setupguide_common_information;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.view_setupguide_footer_tint;
      TextView footerTint = ViewBindings.findChildViewById(rootView, id);
      if (footerTint == null) {
        break missingId;
      }

      // The root cast happens only after every lookup has succeeded, so a missing view is reported
      // before a wrong root type.
      return new SetupGuideSingleTextLayoutBinding((LinearLayout) rootView, singleText, text, footerTint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
