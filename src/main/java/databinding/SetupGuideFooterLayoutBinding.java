// Generated view binding for res/layout/layout_setupguide_footer.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Binds the footer layout's LinearLayout root to an inner content container, three text views, and
 * a button bar with back and next buttons.
 */
public final class SetupGuideFooterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * footerContent is bound to view_setupguide_footer, a separate view below the root. The lookup
   * searches only the root's descendants, so it never returns the root itself.
   */
  @NonNull
  public final LinearLayout footerContent;

  @NonNull
  public final TextView footerTint;

  @NonNull
  public final TextView msgNoticeLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final LinearLayout buttonBar;

  /**
   * backButton and nextButton are typed as Button, unlike the TextView buttons of the other
   * setup-guide bindings, so a plain TextView under back_button or next_button fails its cast in
   * bind.
   */
  @NonNull
  public final Button backButton;

  @NonNull
  public final Button nextButton;

  /**
   * Takes the views as given, with no checks; only the lookups in bind guarantee they exist.
   */
  public SetupGuideFooterLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout footerContent, @NonNull TextView footerTint, @NonNull TextView msgNoticeLayout, @NonNull TextView hintText, @NonNull LinearLayout buttonBar, @NonNull Button backButton, @NonNull Button nextButton) {
    this.rootView = rootView;
    this.footerContent = footerContent;
    this.footerTint = footerTint;
    this.msgNoticeLayout = msgNoticeLayout;
    this.hintText = hintText;
    this.buttonBar = buttonBar;
    this.backButton = backButton;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_ attributes from the XML are ignored, and the parent it is
   * later added to supplies default layout params.
   */
  @NonNull
  public static SetupGuideFooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupGuideFooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_setupguide_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs seven lookups in the order footer, tint, notice, hint, button bar, back, next. The first
   * that fails ends bind, and its id is reported.
   */
  @NonNull
  public static SetupGuideFooterLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.view_setupguide_footer;
      LinearLayout footerContent = ViewBindings.findChildViewById(rootView, id);
      if (footerContent == null) {
        break missingId;
      }

      id = R.id.view_setupguide_footer_tint;
      TextView footerTint = ViewBindings.findChildViewById(rootView, id);
      if (footerTint == null) {
        break missingId;
      }

      id = R.id.msg_notice_layout;
      TextView msgNoticeLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgNoticeLayout == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      return new SetupGuideFooterLayoutBinding((LinearLayout) rootView, footerContent, footerTint, msgNoticeLayout, hintText, buttonBar, backButton, nextButton);
    }
    // The reported name comes from the last id assigned before the break, so it always matches the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
