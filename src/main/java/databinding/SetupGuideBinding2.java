// Generated view binding for res/layout/setup_guide_common_application_guide_layout.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

/**
 * Binds setup_guide_common_application_guide_layout: a ConstraintLayout root with an image, a
 * title, a description and a note. bind requires all four children and throws on the first one
 * missing.
 */
public final class SetupGuideBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView descImage;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  public SetupGuideBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView descImage, @NonNull TextView note, @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.descImage = descImage;
    this.note = note;
    this.description = description;
    this.title = title;
  }

  /**
   * For SetupGuideCommonAppGuideLayout, which checks the four views itself before binding.
   */
  public SetupGuideBinding2(@NonNull ConstraintLayout rootView) {
    // findViewById returns null for an absent id instead of throwing, and it also matches the root
    // itself, so unlike bind this path runs no missing-view check.
    this(rootView, rootView.findViewById(R.id.desc_image), rootView.findViewById(R.id.note),
        rootView.findViewById(R.id.description), rootView.findViewById(R.id.title));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupGuideBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupGuideBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root; the manual addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.setup_guide_common_application_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupGuideBinding2 bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the id being looked up, so a break reports the first missing view; the order is
    // desc_image, note, description, title.
    missingId: {
      id = R.id.desc_image;
      // The found view is cast to the declared type at assignment, so a view of another type
      // throws ClassCastException.
      ImageView descImage = ViewBindings.findChildViewById(rootView, id);
      if (descImage == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens only after all four children are found.
      return new SetupGuideBinding2((ConstraintLayout) rootView, descImage, note, description, title);
    }
    // The message names the missing id by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
