// Generated view binding for res/layout/layout_setupguide_common_d.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Holds the LinearLayout root of layout_setupguide_common_d and six views below it. Each field is
 * final, and when the instance comes from bind each one is non-null, so callers can use the views
 * without any further lookups.
 */
public final class SetupGuideCommonDLayoutBinding implements ViewBinding {
  /**
   * The root is kept privately and handed out only through getRoot, typed as the LinearLayout that
   * bind casts it to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView actionButton;

  /**
   * Bound to view_setupguide_footer_tint. The footer, single-text and native bindings also bind
   * this id, so each binding finds it only within its own root.
   */
  @NonNull
  public final TextView footerTint;

  /**
   * verticalButton0 and verticalButton1 come from view_setupguide_common_vertical_button0 and
   * view_setupguide_common_vertical_button1, the same ids the two-button binding exposes as
   * btnNext and btnSwitch.
   */
  @NonNull
  public final TextView verticalButton0;

  @NonNull
  public final TextView verticalButton1;

  /**
   * Stores the views as given, with no checks; the views are checked for existence in bind, not
   * here.
   */
  public SetupGuideCommonDLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView description, @NonNull TextView actionButton, @NonNull TextView footerTint, @NonNull TextView verticalButton0, @NonNull TextView verticalButton1) {
    this.rootView = rootView;
    this.icon = icon;
    this.description = description;
    this.actionButton = actionButton;
    this.footerTint = footerTint;
    this.verticalButton0 = verticalButton0;
    this.verticalButton1 = verticalButton1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupGuideCommonDLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and attaching is done afterwards with addView, so
   * bind always receives the layout's own root rather than the parent. With attachToParent true,
   * parent must be non-null or addView throws.
   */
  @NonNull
  public static SetupGuideCommonDLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_setupguide_common_d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each id in a fixed order below rootView. A view of the wrong class under an id throws
   * ClassCastException at its assignment, and a rootView that is not a LinearLayout throws at the
   * cast just before construction.
   */
  @NonNull
  public static SetupGuideCommonDLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.view_setupguide_common_d_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.view_setupguide_common_d_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.view_setupguide_common_d_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.view_setupguide_footer_tint;
      TextView footerTint = ViewBindings.findChildViewById(rootView, id);
      if (footerTint == null) {
        break missingId;
      }

      id = R.id.view_setupguide_common_vertical_button0;
      TextView verticalButton0 = ViewBindings.findChildViewById(rootView, id);
      if (verticalButton0 == null) {
        break missingId;
      }

      id = R.id.view_setupguide_common_vertical_button1;
      TextView verticalButton1 = ViewBindings.findChildViewById(rootView, id);
      if (verticalButton1 == null) {
        break missingId;
      }

      return new SetupGuideCommonDLayoutBinding((LinearLayout) rootView, icon, description, actionButton, footerTint, verticalButton0, verticalButton1);
    }
    // id still holds the lookup that failed, so the message names it; for example, a missing icon
    // gives the full resource name of view_setupguide_common_d_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
