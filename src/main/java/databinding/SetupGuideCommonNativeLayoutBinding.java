// Generated view binding for res/layout/layout_setupguide_common_native.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonDLayout;

/**
 * Binds the ConstraintLayout root of layout_setupguide_common_native to a guideline, a footer tint
 * text, the nested SetupGuideCommonDLayout content view, an expand-more icon and a button.
 */
public final class SetupGuideCommonNativeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView footerTint;

  /**
   * Looked up as R.id.content from the app's own R class, so a view carrying android.R.id.content
   * instead would not be found.
   */
  @NonNull
  public final SetupGuideCommonDLayout content;

  @NonNull
  public final ImageView expandMore;

  /**
   * Uses view_setupguide_common_button, the same id the single-button binding binds as its button.
   */
  @NonNull
  public final TextView button;

  public SetupGuideCommonNativeLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline, @NonNull TextView footerTint, @NonNull SetupGuideCommonDLayout content, @NonNull ImageView expandMore, @NonNull TextView button) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.footerTint = footerTint;
    this.content = content;
    this.expandMore = expandMore;
    this.button = button;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupGuideCommonNativeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupGuideCommonNativeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for the root from
    // that parent. The attach itself happens in the next step, so that bind gets the inflated root
    // and not the parent.
    View root = inflater.inflate(R.layout.layout_setupguide_common_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All five views must be found. The first missing one ends the search and its id is reported,
   * and a root that is not a ConstraintLayout fails at the cast before construction.
   */
  @NonNull
  public static SetupGuideCommonNativeLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.view_setupguide_footer_tint;
      TextView footerTint = ViewBindings.findChildViewById(rootView, id);
      if (footerTint == null) {
        break missingId;
      }

      id = R.id.content;
      SetupGuideCommonDLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.view_setupguide_common_native_expand_more;
      ImageView expandMore = ViewBindings.findChildViewById(rootView, id);
      if (expandMore == null) {
        break missingId;
      }

      id = R.id.view_setupguide_common_button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new SetupGuideCommonNativeLayoutBinding((ConstraintLayout) rootView, guideline, footerTint, content, expandMore, button);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. An id
    // unknown to the resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
