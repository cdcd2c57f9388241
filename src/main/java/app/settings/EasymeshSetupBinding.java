// Generated view binding for res/layout/fragment_easymesh_setup.xml.
package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

public final class EasymeshSetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the view with id guide_button; bind never returns a binding where this is missing.
   */
  @NonNull
  public final AppCompatButton guideButton;

  public EasymeshSetupBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton guideButton) {
    this.rootView = rootView;
    this.guideButton = guideButton;
  }

  /**
   * Used by EasymeshSetupFragment, which looks the views up itself; {@code variant} is the number it
   * passes to tell its bindings apart and is not kept.
   */
  public EasymeshSetupBinding(int variant, @NonNull ConstraintLayout rootView, @NonNull AppCompatButton guideButton) {
    this(rootView, guideButton);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EasymeshSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters written on the XML root are not resolved for the inflated
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EasymeshSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the layout's own root come back, not the parent,
    // so bind can look up the children; the parent is still passed so the root's layout parameters
    // are resolved against it.
    View root = inflater.inflate(R.layout.fragment_easymesh_setup, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so passing attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EasymeshSetupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labelled block: a failed lookup breaks out while id still holds that view's id, so the error
    // names exactly the view that is absent.
    missingId: {
      id = R.id.guide_button;
      AppCompatButton guideButton = ViewBindings.findChildViewById(rootView, id);
      if (guideButton == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout; binding a view of any other
      // type throws ClassCastException.
      return new EasymeshSetupBinding((ConstraintLayout) rootView, guideButton);
    }
    // getResourceName turns the int id into its full name, such as the package, "id/" and
    // guide_button, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
