/*
 * Holds a root layout and six child views for a setup-guide screen, filled by one of three
 * constructors that each fix marker and put different views in the same fields. inflate creates
 * the layout, checks that nine required children exist, and uses the marker-2 constructor. getView
 * returns root, cast according to marker. The field names do not describe what each constructor
 * stores, so read the constructor that made the instance.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import app.view.ViewProvider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import jp.belviren.ixvazo.wizard.common.TwoButtonsLayout;
import jp.belviren.stationradar.R;

public final class SetupGuideLayoutBinding implements ViewProvider {

    /**
     * 0, 1 or 2 depending on the constructor used; getView reads it to choose the cast of root.
     */
    public final int marker;
    public final ConstraintLayout root;
    public final android.view.View recyclerView;
    public final android.view.View tvTitle;
    public final android.view.View toast;
    public final View btnNext;
    public final TextView btnBack;
    public final View tvContents;



    /**
     * Sets marker to 0, which makes getView return root as a TwoButtonsLayout; since root is typed
     * ConstraintLayout, this assignment only compiles because TwoButtonsLayout is a subtype of it.
     * tvTitle ends up holding btnSecond, and tvContents holds the title view.
     */
    public SetupGuideLayoutBinding(jp.belviren.ixvazo.wizard.common.TwoButtonsLayout twoButtonsLayout,
                                   android.view.View btnFirst,
                                   android.view.View btnSecond,
                                   android.view.View buttonContainer,
                                   android.widget.TextView tvButtonFirst,
                                   android.widget.TextView tvButtonSecond,
                                   android.widget.TextView tvTitle) {
        this.marker = 0;
        this.root = twoButtonsLayout;
        this.recyclerView = btnFirst;
        this.tvTitle = btnSecond;
        this.toast = buttonContainer;
        this.btnBack = tvButtonFirst;
        this.btnNext = tvButtonSecond;
        this.tvContents = tvTitle;
    }

    /**
     * Inflates without attaching to parent, so the caller must add the returned root to a view
     * hierarchy itself. The required children are looked up in a fixed order, and the first
     * missing one stops the search.
     */
    public static SetupGuideLayoutBinding inflate(LayoutInflater inflater,
                                                  ViewGroup parent) {
        View root = inflater.inflate(R.layout.setup_guide_layout, parent, false);
        // id always holds the ID of the lookup in progress, so the exception message names the
        // exact view that failed; for example, a missing iv_wizard_title leaves id at
        // R.id.iv_wizard_title.
        int id;
        id = R.id.description_text;
        TextView description = (TextView) ViewBindings.findChildViewById(root, id);
        if (description != null) {
            id = R.id.group;
            Group group = (Group) ViewBindings.findChildViewById(root, id);
            if (group != null) {
                id = R.id.lInfo1;
                View lInfo1 = ViewBindings.findChildViewById(root, id);
                if (lInfo1 != null) {
                    // guideline2, guideline3 and space are only checked for presence and are not
                    // kept in the binding.
                    id = R.id.guideline2;
                    Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(root, id);
                    if (guideline2 != null) {
                        id = R.id.guideline3;
                        Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(root, id);
                        if (guideline3 != null) {
                            id = R.id.iv_wizard_icon;
                            ImageView ivWizardIcon = (ImageView) ViewBindings.findChildViewById(root, id);
                            if (ivWizardIcon != null) {
                                id = R.id.iv_wizard_title;
                                TextView ivWizardTitle = (TextView) ViewBindings.findChildViewById(root, id);
                                if (ivWizardTitle != null) {
                                    id = R.id.space;
                                    Space space = (Space) ViewBindings.findChildViewById(root, id);
                                    if (space != null) {
                                        id = R.id.toast;
                                        View toast = ViewBindings.findChildViewById(root, id);
                                        if (toast != null) {
                                            // If the layout's root is not a ConstraintLayout, this
                                            // cast throws ClassCastException rather than the
                                            // NullPointerException below.
                                            return new SetupGuideLayoutBinding(
                                                    (ConstraintLayout) root,
                                                    description,
                                                    group,
                                                    lInfo1,
                                                    ivWizardIcon,
                                                    ivWizardTitle,
                                                    toast
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; getResourceName turns the numeric id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * Sets marker 2. description goes into btnBack, group into toast, lInfo1 into recyclerView,
     * the icon into tvContents, the title into btnNext, and the toast view into tvTitle.
     */
    public SetupGuideLayoutBinding(ConstraintLayout root,
                                    TextView description,
                                    Group group,
                                    View lInfo1,
                                    ImageView ivWizardIcon,
                                    TextView ivWizardTitle,
                                    View toast) {
        this.marker = 2;
        this.root = root;
        this.recyclerView = lInfo1;
        this.tvTitle = toast;
        this.toast = group;
        this.btnNext = ivWizardTitle;
        this.tvContents = ivWizardIcon;
        this.btnBack = description;
    }

    /**
     * Sets marker 1. btnNext receives startBgIcon, btnBack receives startTextTitle, and tvContents
     * receives startRecyclerView.
     */
    public SetupGuideLayoutBinding(ConstraintLayout constraintLayout,
                                   View btnGoogleLogin,
                                   AppCompatButton startButton,
                                   AppCompatImageButton startCLayoutDialog,
                                   ImageView startBgIcon,
                                   TextView startTextTitle,
                                   NestedScrollView scrollView,
                                   RecyclerView startRecyclerView) {
        this.marker = 1;
        this.root = constraintLayout;
        this.recyclerView = btnGoogleLogin;
        this.tvTitle = startButton;
        this.toast = startCLayoutDialog;
        this.btnBack = startTextTitle;
        this.btnNext = startBgIcon;
        this.tvContents = startRecyclerView;
    }

    /**
     * Marker 0 gets root as a TwoButtonsLayout, and markers 1 and 2 get it as a ConstraintLayout.
     */
    @Override
    public final View getView() {
        switch (marker) {
            default:
                return (ConstraintLayout) root;
            case 0:
                return (TwoButtonsLayout) root;
        }
    }
}
