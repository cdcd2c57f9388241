// Generated view binding for res/layout/fragment_common.xml.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.ixvazo.R;
import jp.belviren.ixvazo.view.WizardProgressBar;

/**
 * Holds the views of fragment_common. All seven children are required, so a binding returned by
 * bind never has a null field.
 */
public final class FragmentCommonBinding implements ViewBinding {
  /**
   * Private; other code reaches it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline titleGuideline;

  @NonNull
  public final WizardProgressBar wizardProgressBar;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar circleProgress;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView bodyText;

  /**
   * Typed as a LinearLayout, so the view with this id in the layout must be one, or the assignment
   * in bind fails.
   */
  @NonNull
  public final LinearLayout positionGuideline;

  /**
   * Takes the views as given with no checks; bind is the path that verifies them.
   */
  public FragmentCommonBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline titleGuideline, @NonNull WizardProgressBar wizardProgressBar, @NonNull ImageView icon, @NonNull ProgressBar circleProgress, @NonNull TextView headerText, @NonNull TextView bodyText, @NonNull LinearLayout positionGuideline) {
    this.rootView = rootView;
    this.titleGuideline = titleGuideline;
    this.wizardProgressBar = wizardProgressBar;
    this.icon = icon;
    this.circleProgress = circleProgress;
    this.headerText = headerText;
    this.bodyText = bodyText;
    this.positionGuideline = positionGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are applied only once it is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating; then bind looks up the children from the new
    // root.
    View root = inflater.inflate(R.layout.fragment_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order title_guideline, wizard_progress_bar, icon, circle_progress,
    // header_text, body_text, position_guideline. The first missing one stops the search with id
    // still set to it. If body_text is missing, the error names body_text and position_guideline
    // is never looked up.
    missingId: {
      id = R.id.title_guideline;
      Guideline titleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleGuideline == null) {
        break missingId;
      }

      id = R.id.wizard_progress_bar;
      // The view found must be a WizardProgressBar. A view of another class under this id fails
      // here with a ClassCastException instead of the missing-view error.
      WizardProgressBar wizardProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (wizardProgressBar == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.circle_progress;
      ProgressBar circleProgress = ViewBindings.findChildViewById(rootView, id);
      if (circleProgress == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.body_text;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.position_guideline;
      LinearLayout positionGuideline = ViewBindings.findChildViewById(rootView, id);
      if (positionGuideline == null) {
        break missingId;
      }

      // Reached only when all seven views were found. The root cast assumes the root of
      // fragment_common is a ConstraintLayout.
      return new FragmentCommonBinding((ConstraintLayout) rootView, titleGuideline, wizardProgressBar, icon, circleProgress, headerText, bodyText, positionGuideline);
    }
    // Turns the id into its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
