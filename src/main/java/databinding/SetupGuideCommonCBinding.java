// Generated view binding for res/layout/setup_guide_common_c.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideTwoButtonLayout;

/**
 * Binds setup_guide_common_c: a LinearLayout root with a NestedScrollView, five text views, two
 * RecyclerViews and a SetupGuideTwoButtonLayout, nine required children in all.
 */
public final class SetupGuideCommonCBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tintTextView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView checkBox;

  /**
   * Bound as a RecyclerView, so the view with this id must be one.
   */
  @NonNull
  public final RecyclerView linearLayoutOur;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final RecyclerView stepList;

  @NonNull
  public final TextView tvSkip;

  /**
   * Must be a SetupGuideTwoButtonLayout; another view type with this id throws ClassCastException
   * in bind.
   */
  @NonNull
  public final SetupGuideTwoButtonLayout includeGuidanceBottomButton;

  /**
   * Can also be called directly, in which case no lookup or missing-view check happens.
   */
  public SetupGuideCommonCBinding(@NonNull LinearLayout rootView, @NonNull NestedScrollView scrollView, @NonNull TextView tintTextView, @NonNull TextView textView, @NonNull TextView checkBox, @NonNull RecyclerView linearLayoutOur, @NonNull TextView infoText, @NonNull RecyclerView stepList, @NonNull TextView tvSkip, @NonNull SetupGuideTwoButtonLayout includeGuidanceBottomButton) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.tintTextView = tintTextView;
    this.textView = textView;
    this.checkBox = checkBox;
    this.linearLayoutOur = linearLayoutOur;
    this.infoText = infoText;
    this.stepList = stepList;
    this.tvSkip = tvSkip;
    this.includeGuidanceBottomButton = includeGuidanceBottomButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupGuideCommonCBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupGuideCommonCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind gets the layout root; with attachToParent true the root
    // is then added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.setup_guide_common_c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupGuideCommonCBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the id of the lookup in progress, so a break leaves the block with the first
    // missing view's id, and lookups stop there. The order is scroll_view, tint_text_view,
    // text_view, check_box, linear_layout_our, info_text, step_list, tv_skip,
    // include_guidance_bottom_button.
    missingId: {
      id = R.id.scroll_view;
      // Only the root's descendants are searched. Views nested inside the scroll view are still
      // found, since each lookup walks the whole tree below the root.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tint_text_view;
      TextView tintTextView = ViewBindings.findChildViewById(rootView, id);
      if (tintTextView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.check_box;
      TextView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.linear_layout_our;
      RecyclerView linearLayoutOur = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutOur == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.step_list;
      RecyclerView stepList = ViewBindings.findChildViewById(rootView, id);
      if (stepList == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.include_guidance_bottom_button;
      SetupGuideTwoButtonLayout includeGuidanceBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (includeGuidanceBottomButton == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root is cast to LinearLayout last.
      return new SetupGuideCommonCBinding((LinearLayout) rootView, scrollView, tintTextView, textView, checkBox, linearLayoutOur, infoText, stepList, tvSkip, includeGuidanceBottomButton);
    }
    // The message uses the full resource name of the missing id, package included.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
