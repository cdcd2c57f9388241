// Generated view binding for res/layout/fragment_login_form.xml.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.ixvazo.R;

/**
 * Holds the root ConstraintLayout of fragment_login_form and five descendants, each found once in
 * bind, so callers reach them without further id lookups; an instance from bind has every field
 * set to a non-null view.
 */
public final class LoginFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, cast from it in bind rather than looked up, so when built through
   * bind it and getRoot return one instance.
   */
  @NonNull
  public final ConstraintLayout loginFormRoot;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextInputEditText firstInput;

  @NonNull
  public final TextInputEditText secondInput;

  @NonNull
  public final ConstraintLayout loginFormArea;

  @NonNull
  public final AppCompatButton nextButton;

  /**
   * Stores its arguments without checks; only bind enforces that each required view was found.
   */
  public LoginFormBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout loginFormRoot, @NonNull LinearLayout layout, @NonNull TextInputEditText firstInput, @NonNull TextInputEditText secondInput, @NonNull ConstraintLayout loginFormArea, @NonNull AppCompatButton nextButton) {
    this.rootView = rootView;
    this.loginFormRoot = loginFormRoot;
    this.layout = layout;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.loginFormArea = loginFormArea;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root itself rather than the
    // parent; parent still lets the root get layout parameters suited to it, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.fragment_login_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so on a break it names the view that was missing; the first
    // absent view in this order wins, e.g. with both first_input and next_button missing, the
    // message names first_input.
    missingId: {
      // The cast happens before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child is present.
      ConstraintLayout loginFormRoot = (ConstraintLayout) rootView;

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.first_input;
      TextInputEditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.second_input;
      TextInputEditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.login_form_area;
      ConstraintLayout loginFormArea = ViewBindings.findChildViewById(rootView, id);
      if (loginFormArea == null) {
        break missingId;
      }

      id = R.id.next_button;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      return new LoginFormBinding((ConstraintLayout) rootView, loginFormRoot, layout, firstInput, secondInput, loginFormArea, nextButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
