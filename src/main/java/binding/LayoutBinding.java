// Generated view binding.
// Built by IS00500000Fragment from setupguide_is00500000_common, which it checks view by view.
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideSingleButtonLayout;

/**
 * Holds the views of the setup-guide login layout: the root layout, a button and the username and
 * password fields, all of them required.
 */
public final class LayoutBinding implements ViewBinding {
  @NonNull
  public final SetupGuideSingleButtonLayout rootView;

  @NonNull
  public final SetupGuideSingleButtonLayout layout;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final TextInputEditText usernameInput;

  @NonNull
  public final TextInputEditText passwordInput;

  public LayoutBinding(@NonNull SetupGuideSingleButtonLayout rootView, @NonNull SetupGuideSingleButtonLayout layout, @NonNull AppCompatButton button, @NonNull TextInputEditText usernameInput, @NonNull TextInputEditText passwordInput) {
    this.rootView = rootView;
    this.layout = layout;
    this.button = button;
    this.usernameInput = usernameInput;
    this.passwordInput = passwordInput;
  }

  /**
   * For IS00500000Fragment, which looks the views up itself; {@code variant} names the screen and is
   * not kept.
   */
  public LayoutBinding(@NonNull SetupGuideSingleButtonLayout layout, @NonNull AppCompatButton button,
      @NonNull TextInputEditText usernameInput, @NonNull TextInputEditText passwordInput, int variant) {
    // The layout is passed twice, as both root and layout, because in this binding they are always
    // one view, just as bind makes them.
    this(layout, layout, button, usernameInput, passwordInput);
  }

  @Override
  @NonNull
  public SetupGuideSingleButtonLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root itself serves as the layout; a root of another class throws ClassCastException
      // before any child lookup.
      SetupGuideSingleButtonLayout layout = (SetupGuideSingleButtonLayout) rootView;

      // id is set before each lookup, so when a view is missing the code after the block still
      // knows which id failed.
      id = R.id.is00500000_help_button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        // The break leaves the block with id still naming the missing view; later lookups are
        // skipped.
        break missingId;
      }

      id = R.id.is00500000_username_input;
      TextInputEditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      id = R.id.is00500000_password_input;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      // The root is cast again for the root field, so the root and the layout field are the same
      // object.
      return new LayoutBinding((SetupGuideSingleButtonLayout) rootView, layout, button, usernameInput, passwordInput);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
