// Generated view binding for res/layout/kids_timer_refer_setting.xml.
package jp.belviren.stationradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

/**
 * Holds typed references to the views of the kids_timer_refer_setting layout, which are a
 * ConstraintLayout root with a NestedScrollView, a LinearLayout, an ImageView, two TextViews and a
 * RecyclerView. inflate builds the tree and passes it to bind. bind resolves the six children in
 * field order and returns a binding only if every one of them was found.
 */
public final class KidsTimerReferSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * main is a child found by R.id.main and is not the root; the root stays private and is reached
   * only through getRoot.
   */
  @NonNull
  public final NestedScrollView main;

  @NonNull
  public final LinearLayout actionArea;

  /**
   * The field types come from the layout, not from the names: subtitle is an ImageView and icon is
   * a RecyclerView, so calls on them must fit those classes.
   */
  @NonNull
  public final ImageView subtitle;

  @NonNull
  public final TextView caption;

  @NonNull
  public final RecyclerView icon;

  @NonNull
  public final TextView groupView;

  public KidsTimerReferSettingBinding(@NonNull ConstraintLayout rootView, @NonNull NestedScrollView main, @NonNull LinearLayout actionArea, @NonNull ImageView subtitle, @NonNull TextView caption, @NonNull RecyclerView icon, @NonNull TextView groupView) {
    this.rootView = rootView;
    this.main = main;
    this.actionArea = actionArea;
    this.subtitle = subtitle;
    this.caption = caption;
    this.icon = icon;
    this.groupView = groupView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KidsTimerReferSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KidsTimerReferSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but left unattached so that it gets the parent's layout
    // params; a true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.kids_timer_refer_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KidsTimerReferSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it holds the first absent id, which the
      // thrown message then names.
      id = R.id.main;
      NestedScrollView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.action_area;
      LinearLayout actionArea = ViewBindings.findChildViewById(rootView, id);
      if (actionArea == null) {
        break missingId;
      }

      id = R.id.subtitle;
      ImageView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.icon;
      RecyclerView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.group_view;
      TextView groupView = ViewBindings.findChildViewById(rootView, id);
      if (groupView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new KidsTimerReferSettingBinding((ConstraintLayout) rootView, main, actionArea, subtitle, caption, icon, groupView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
