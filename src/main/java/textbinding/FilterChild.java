// Generated view binding.
// Built by WS00130000Fragment from fragment_ws00130000, which it checks view by view.
package textbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideSingleTextLayout;

/**
 * Holds the root layout and its two buttons. Both bind and the variant constructor pass the same
 * view as rootView and layout, so through them the two fields refer to one object.
 */
public final class FilterChild implements ViewBinding {
  @NonNull
  public final SetupGuideSingleTextLayout rootView;

  @NonNull
  public final SetupGuideSingleTextLayout layout;

  @NonNull
  public final AppCompatButton textPermissionSettingHelpOpen;

  @NonNull
  public final AppCompatButton buttonNext;

  public FilterChild(@NonNull SetupGuideSingleTextLayout rootView, @NonNull SetupGuideSingleTextLayout layout, @NonNull AppCompatButton textPermissionSettingHelpOpen, @NonNull AppCompatButton buttonNext) {
    this.rootView = rootView;
    this.layout = layout;
    this.textPermissionSettingHelpOpen = textPermissionSettingHelpOpen;
    this.buttonNext = buttonNext;
  }

  /**
   * For WS00130000Fragment, which looks the views up itself; {@code variant} names the screen and is
   * not kept.
   */
  public FilterChild(@NonNull SetupGuideSingleTextLayout layout, @NonNull AppCompatButton textPermissionSettingHelpOpen,
      @NonNull AppCompatButton buttonNext, int variant) {
    // The given layout fills both rootView and layout, so getRoot() returns that layout.
    this(layout, layout, textPermissionSettingHelpOpen, buttonNext);
  }

  @Override
  @NonNull
  public SetupGuideSingleTextLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterChild bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root must itself be a SetupGuideSingleTextLayout. Any other root throws
      // ClassCastException before either button is looked up.
      SetupGuideSingleTextLayout layout = (SetupGuideSingleTextLayout) rootView;

      // id is assigned before each lookup so that, if a button is missing, the code after the
      // labelled block can name the id that failed.
      id = R.id.ws00130000_button_help;
      AppCompatButton textPermissionSettingHelpOpen = ViewBindings.findChildViewById(rootView, id);
      if (textPermissionSettingHelpOpen == null) {
        // Breaking out skips the return and falls through to the throw below, with id still
        // holding the missing button's id.
        break missingId;
      }

      id = R.id.ws00130000_button_next;
      AppCompatButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      return new FilterChild((SetupGuideSingleTextLayout) rootView, layout, textPermissionSettingHelpOpen, buttonNext);
    }
    // The id becomes its resource name for the message, so a missing next button reports the name
    // of ws00130000_button_next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
