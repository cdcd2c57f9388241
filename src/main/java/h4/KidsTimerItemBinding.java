// Generated view binding for res/layout/kids_timer_item.xml.
package h4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
 * Holds the views of one kids_timer_item row under a LinearLayout root: a check box, a time text,
 * seven weekday texts from Sunday to Saturday, and hiddenView.
 */
public final class KidsTimerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView sunday;

  @NonNull
  public final TextView monday;

  @NonNull
  public final TextView tuesday;

  @NonNull
  public final TextView wednesday;

  @NonNull
  public final TextView thursday;

  @NonNull
  public final TextView friday;

  @NonNull
  public final TextView saturday;

  /**
   * Typed as plain View, so any view class carrying the hidden_view id binds.
   */
  @NonNull
  public final View hiddenView;

  /**
   * Every argument must be non-null; bind calls this only after all ten child views were found.
   */
  public KidsTimerItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox, @NonNull TextView time, @NonNull TextView sunday, @NonNull TextView monday, @NonNull TextView tuesday, @NonNull TextView wednesday, @NonNull TextView thursday, @NonNull TextView friday, @NonNull TextView saturday, @NonNull View hiddenView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.time = time;
    this.sunday = sunday;
    this.monday = monday;
    this.tuesday = tuesday;
    this.wednesday = wednesday;
    this.thursday = thursday;
    this.friday = friday;
    this.saturday = saturday;
    this.hiddenView = hiddenView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KidsTimerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not applied and the row stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KidsTimerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned root is the row itself rather
    // than parent, and bind can look the children up from it.
    View root = inflater.inflate(R.layout.kids_timer_item, parent, false);
    if (attachToParent) {
      // Fails with NullPointerException if parent is null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KidsTimerItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order and stop at the first miss, so only one missing id is reported
    // even if several are absent.
    missingId: {
      // id is set before each lookup; after a break it still holds the id that failed.
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.sunday;
      TextView sunday = ViewBindings.findChildViewById(rootView, id);
      if (sunday == null) {
        break missingId;
      }

      id = R.id.monday;
      TextView monday = ViewBindings.findChildViewById(rootView, id);
      if (monday == null) {
        break missingId;
      }

      id = R.id.tuesday;
      TextView tuesday = ViewBindings.findChildViewById(rootView, id);
      if (tuesday == null) {
        break missingId;
      }

      id = R.id.wednesday;
      TextView wednesday = ViewBindings.findChildViewById(rootView, id);
      if (wednesday == null) {
        break missingId;
      }

      id = R.id.thursday;
      TextView thursday = ViewBindings.findChildViewById(rootView, id);
      if (thursday == null) {
        break missingId;
      }

      id = R.id.friday;
      TextView friday = ViewBindings.findChildViewById(rootView, id);
      if (friday == null) {
        break missingId;
      }

      id = R.id.saturday;
      TextView saturday = ViewBindings.findChildViewById(rootView, id);
      if (saturday == null) {
        break missingId;
      }

      id = R.id.hidden_view;
      // The last required view; once it is found, all ten children exist and construction cannot
      // fail on a missing id.
      View hiddenView = ViewBindings.findChildViewById(rootView, id);
      if (hiddenView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the inflated root is some
      // other type.
      return new KidsTimerItemBinding((LinearLayout) rootView, checkBox, time, sunday, monday, tuesday, wednesday, thursday, friday, saturday, hiddenView);
    }
    // Reached only through a break, with id naming the missing view; the message carries its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
