// Generated view binding for res/layout/station_pager_view.xml.
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

/**
 * Holds the four required child views of station_pager_view and its ConstraintLayout root, found
 * by id in bind.
 */
public final class ScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public ScreenBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton nextButton, @NonNull AppCompatButton cancelButton, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.cancelButton = cancelButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  /**
   * Used by screens that look the views up themselves; {@code variant} is the number those screens
   * pass to tell their bindings apart and is not kept.
   */
  public ScreenBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton nextButton, @NonNull AppCompatButton cancelButton, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, int variant) {
    // variant is dropped; the binding is the same as one made by the five-argument constructor.
    this(rootView, nextButton, cancelButton, tabLayout, viewPager);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot resolve the layout_ attributes of the root against one,
    // so the root gets no layout params from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root's layout params are built for it, but the inflater never
    // attaches; attaching is done below by hand.
    View root = inflater.inflate(R.layout.station_pager_view, parent, false);
    // With attachToParent true the parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the inflated tree, so a layout that lacks one of the four views fails here at
    // once.
    return bind(root);
  }

  @NonNull
  public static ScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in field order and the first missing view stops them, so only one missing id
      // is reported even when several are absent.
      id = R.id.guide_next_button;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The cancelButton field is filled from the guide_skip_button view.
      id = R.id.guide_skip_button;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.guide_tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.guide_view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all four children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ScreenBinding((ConstraintLayout) rootView, nextButton, cancelButton, tabLayout, viewPager);
    }
    // Reached only through a break, with id still naming the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
