// Generated view binding for res/layout/kids_timer_manual_setting.xml.
package jp.belviren.stationradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

/**
 * Holds typed references to the views of the kids_timer_manual_setting layout, which are a
 * ConstraintLayout root, three Guidelines, a RecyclerView, a TextView, an AppCompatButton and an
 * AppCompatImageButton. A binding comes either from inflate, which inflates the layout and then
 * calls bind, or from bind on a tree inflated elsewhere. bind finds all seven children in
 * declaration order and builds the object only when none is null, so a single absent id throws
 * before any field is set.
 */
public final class KidsTimerManualSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final Guideline guidelineBottom;

  /**
   * The declared types must match the layout's view classes. findChildViewById returns its result
   * unchecked, so a view of another class fails with ClassCastException at its assignment in bind
   * rather than with the missing-view error.
   */
  @NonNull
  public final RecyclerView clearer;

  @NonNull
  public final TextView deleter;

  @NonNull
  public final AppCompatButton button1;

  @NonNull
  public final AppCompatImageButton button2;

  public KidsTimerManualSettingBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineTop, @NonNull Guideline guidelineBottom, @NonNull RecyclerView clearer, @NonNull TextView deleter, @NonNull AppCompatButton button1, @NonNull AppCompatImageButton button2) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineTop = guidelineTop;
    this.guidelineBottom = guidelineBottom;
    this.clearer = clearer;
    this.deleter = deleter;
    this.button1 = button1;
    this.button2 = button2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KidsTimerManualSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KidsTimerManualSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without being attached so that it gets the parent's
    // layout params. The addView that follows attaches it only on request, and that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.kids_timer_manual_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KidsTimerManualSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The Guidelines are looked up like any other child, so these layout helpers must also be
      // present or bind throws.
      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.clearer;
      RecyclerView clearer = ViewBindings.findChildViewById(rootView, id);
      if (clearer == null) {
        break missingId;
      }

      id = R.id.deleter;
      TextView deleter = ViewBindings.findChildViewById(rootView, id);
      if (deleter == null) {
        break missingId;
      }

      id = R.id.button1;
      AppCompatButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      AppCompatImageButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new KidsTimerManualSettingBinding((ConstraintLayout) rootView, guidelineEnd, guidelineTop, guidelineBottom, clearer, deleter, button1, button2);
    }
    // id still holds the id that failed, so the message names the first absent view in lookup
    // order. If guideline_top and button2 were both gone, it would name guideline_top.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
