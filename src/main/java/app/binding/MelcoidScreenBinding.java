// Generated view binding for res/layout/terms.xml.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.ixvazo.R;

/**
 * Binds the terms layout: a root ConstraintLayout with three text views and the consent and cancel
 * buttons, all required, so an instance from bind holds no null view.
 */
public final class MelcoidScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * content is the root itself under the layout root's id name, not a child; bind casts rootView
   * into it instead of searching.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView termsTitle;

  @NonNull
  public final TextView body1;

  @NonNull
  public final TextView termsOfUse;

  @NonNull
  public final Button consentButton;

  @NonNull
  public final Button cancelButton;

  /**
   * Takes the views as given; the non-null rule is kept only by bind, not checked here.
   */
  public MelcoidScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content, @NonNull TextView termsTitle, @NonNull TextView body1, @NonNull TextView termsOfUse, @NonNull Button consentButton, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.content = content;
    this.termsTitle = termsTitle;
    this.body1 = body1;
    this.termsOfUse = termsOfUse;
    this.consentButton = consentButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MelcoidScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MelcoidScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the terms root rather than parent, which bind
    // needs; the manual addView below covers the attached case.
    View root = inflater.inflate(R.layout.terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MelcoidScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The five lookups run in field order and stop at the first failure, e.g. if only
    // cancel_button is absent, four searches succeed and the exception names cancel_button.
    missingId: {
      // A root of another type fails here with ClassCastException before any child is searched.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.terms_title;
      TextView termsTitle = ViewBindings.findChildViewById(rootView, id);
      if (termsTitle == null) {
        break missingId;
      }

      id = R.id.body1;
      TextView body1 = ViewBindings.findChildViewById(rootView, id);
      if (body1 == null) {
        break missingId;
      }

      id = R.id.terms_of_use;
      TextView termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      id = R.id.consent_button;
      Button consentButton = ViewBindings.findChildViewById(rootView, id);
      if (consentButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      return new MelcoidScreenBinding((ConstraintLayout) rootView, content, termsTitle, body1, termsOfUse, consentButton, cancelButton);
    }
    // id still holds the last value assigned, which is exactly the view whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
