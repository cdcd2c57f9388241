// Generated view binding for res/layout/layout_setupguide_common_two_button.xml.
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
 * Binds the LinearLayout root of layout_setupguide_common_two_button to a button container and two
 * TextView buttons.
 */
public final class SetupGuideTwoButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout twoButton;

  /**
   * btnNext is the view with view_setupguide_common_vertical_button0 and btnSwitch the one with
   * view_setupguide_common_vertical_button1, the ids the D binding exposes as verticalButton0 and
   * verticalButton1.
   */
  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnSwitch;

  public SetupGuideTwoButtonLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout twoButton, @NonNull TextView btnNext, @NonNull TextView btnSwitch) {
    this.rootView = rootView;
    this.twoButton = twoButton;
    this.btnNext = btnNext;
    this.btnSwitch = btnSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupGuideTwoButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Never lets the inflater attach, so the inflated root, not the parent, reaches bind; attaching
   * is a separate addView, and it needs a non-null parent.
   */
  @NonNull
  public static SetupGuideTwoButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_setupguide_common_two_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the container, then button0, then button1; a view of another class under one of these
   * ids throws ClassCastException at its assignment.
   */
  @NonNull
  public static SetupGuideTwoButtonLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.view_setupguide_two_button;
      LinearLayout twoButton = ViewBindings.findChildViewById(rootView, id);
      if (twoButton == null) {
        break missingId;
      }

      id = R.id.view_setupguide_common_vertical_button0;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.view_setupguide_common_vertical_button1;
      TextView btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      // Reached only when all three views were found; the root must be a LinearLayout for the cast
      // to succeed.
      return new SetupGuideTwoButtonLayoutBinding((LinearLayout) rootView, twoButton, btnNext, btnSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
