// Generated view binding for res/layout/kids_timer_setting.xml.
package jp.belviren.stationradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

/**
 * Holds typed references to the views of the kids_timer_setting layout, whose root is a
 * NestedScrollView holding two NumberPickers and seven day CheckBoxes. inflate builds the tree and
 * hands it to bind. bind takes the root as is and looks up the nine children in order, building
 * the binding only when all nine exist.
 */
public final class KidsTimerSettingBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * scroller and the root are the same object, because bind casts rootView into both, so any
   * change made through scroller also changes the root view.
   */
  @NonNull
  public final NestedScrollView scroller;

  /**
   * start and end are separate NumberPickers. Nothing here relates their values, so any ordering
   * between them is up to the code that reads them.
   */
  @NonNull
  public final NumberPicker start;

  @NonNull
  public final NumberPicker end;

  /**
   * The seven CheckBoxes run from Sunday to Saturday, matching the constructor's parameter order.
   * Swapping two arguments would still compile and would mix up the days.
   */
  @NonNull
  public final CheckBox sunday;

  @NonNull
  public final CheckBox monday;

  @NonNull
  public final CheckBox tuesday;

  @NonNull
  public final CheckBox wednesday;

  @NonNull
  public final CheckBox thursday;

  @NonNull
  public final CheckBox friday;

  @NonNull
  public final CheckBox saturday;

  public KidsTimerSettingBinding(@NonNull NestedScrollView rootView, @NonNull NestedScrollView scroller, @NonNull NumberPicker start, @NonNull NumberPicker end, @NonNull CheckBox sunday, @NonNull CheckBox monday, @NonNull CheckBox tuesday, @NonNull CheckBox wednesday, @NonNull CheckBox thursday, @NonNull CheckBox friday, @NonNull CheckBox saturday) {
    this.rootView = rootView;
    this.scroller = scroller;
    this.start = start;
    this.end = end;
    this.sunday = sunday;
    this.monday = monday;
    this.tuesday = tuesday;
    this.wednesday = wednesday;
    this.thursday = thursday;
    this.friday = friday;
    this.saturday = saturday;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static KidsTimerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KidsTimerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that it takes parent's layout params; attaching it on
    // request requires a non-null parent.
    View root = inflater.inflate(R.layout.kids_timer_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KidsTimerSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root becomes scroller without an id lookup, so it can never cause the missing-view
      // error. A root of another type fails here with ClassCastException.
      NestedScrollView scroller = (NestedScrollView) rootView;

      // Lookups run start, then end, then Sunday to Saturday; the first absent one decides which
      // id the error names.
      id = R.id.start;
      NumberPicker start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.end;
      NumberPicker end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.sunday;
      CheckBox sunday = ViewBindings.findChildViewById(rootView, id);
      if (sunday == null) {
        break missingId;
      }

      id = R.id.monday;
      CheckBox monday = ViewBindings.findChildViewById(rootView, id);
      if (monday == null) {
        break missingId;
      }

      id = R.id.tuesday;
      CheckBox tuesday = ViewBindings.findChildViewById(rootView, id);
      if (tuesday == null) {
        break missingId;
      }

      id = R.id.wednesday;
      CheckBox wednesday = ViewBindings.findChildViewById(rootView, id);
      if (wednesday == null) {
        break missingId;
      }

      id = R.id.thursday;
      CheckBox thursday = ViewBindings.findChildViewById(rootView, id);
      if (thursday == null) {
        break missingId;
      }

      id = R.id.friday;
      CheckBox friday = ViewBindings.findChildViewById(rootView, id);
      if (friday == null) {
        break missingId;
      }

      id = R.id.saturday;
      CheckBox saturday = ViewBindings.findChildViewById(rootView, id);
      if (saturday == null) {
        break missingId;
      }

      // rootView is passed twice, as the private root and as scroller.
      return new KidsTimerSettingBinding((NestedScrollView) rootView, scroller, start, end, sunday, monday, tuesday, wednesday, thursday, friday, saturday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
