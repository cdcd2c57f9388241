/*
 * Wraps a wizard screen's root ConstraintLayout and five of its children for direct access. bind
 * takes an already inflated view, confirms that thirteen child IDs are present with the expected
 * types, and passes the root and the kept children to the constructor. getView hands back the
 * root.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import app.view.ViewProvider;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import jp.belviren.ixvazo.view.WizardProgressBar;
import jp.belviren.stationradar.R;

    public final class WizardProgressBinding implements ViewProvider {


        public final androidx.constraintlayout.widget.ConstraintLayout root;

        public final androidx.core.widget.NestedScrollView scrollContainer;

        public final androidx.appcompat.widget.AppCompatButton nextButton;

        public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

        public final androidx.recyclerview.widget.RecyclerView listView;

        public final androidx.constraintlayout.widget.ConstraintLayout footerLayout;



        /**
         * Stores the six views as given, with no lookups or checks; bind is the path that confirms
         * they exist.
         */
        public WizardProgressBinding(androidx.constraintlayout.widget.ConstraintLayout root,
                                      androidx.core.widget.NestedScrollView scrollContainer,
                                      androidx.appcompat.widget.AppCompatButton nextButton,
                                      androidx.constraintlayout.widget.ConstraintLayout contentLayout,
                                      androidx.recyclerview.widget.RecyclerView listView,
                                      androidx.constraintlayout.widget.ConstraintLayout footerLayout) {
            this.root = root;
            this.scrollContainer = scrollContainer;
            this.nextButton = nextButton;
            this.contentLayout = contentLayout;
            this.listView = listView;
            this.footerLayout = footerLayout;
        }

        /**
         * Searches the children of view in a fixed order and fails on the first missing ID. The
         * generic result of findChildViewById is cast to each local's type, so a child with the
         * right ID but the wrong class throws ClassCastException instead.
         */
        public static WizardProgressBinding bind(View view) {
            // i is updated before every lookup so the final message names the missing view; for
            // example, a missing nextButton leaves i at R.id.nextButton.
            int i = R.id.footerLayout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(view, i);
            if (footerLayout != null) {
                // The guidelines, the playQueueToolbar layout, dragHandle, btnSeparator, title and
                // wizardProgressView are required but not kept in the binding.
                i = R.id.guideline6;
                Guideline guideline6 = ViewBindings.findChildViewById(view, i);
                if (guideline6 != null) {
                    i = R.id.nestedScroll;
                    NestedScrollView nestedScrollView = ViewBindings.findChildViewById(view, i);
                    if (nestedScrollView != null) {
                        i = R.id.guideline8;
                        Guideline guideline8 = ViewBindings.findChildViewById(view, i);
                        if (guideline8 != null) {
                            i = R.id.playQueueToolbar;
                            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, i);
                            if (constraintLayout != null) {
                                i = R.id.dragHandle;
                                TextView dragHandle = ViewBindings.findChildViewById(view, i);
                                if (dragHandle != null) {
                                    i = R.id.guideline7;
                                    Guideline guideline7 = ViewBindings.findChildViewById(view, i);
                                    if (guideline7 != null) {
                                        i = R.id.nextButton;
                                        AppCompatButton nextButton = ViewBindings.findChildViewById(view, i);
                                        if (nextButton != null) {
                                            i = R.id.contentLayout;
                                            ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, i);
                                            if (contentLayout != null) {
                                                i = R.id.btnSeparator;
                                                Space btnSeparator = ViewBindings.findChildViewById(view, i);
                                                if (btnSeparator != null) {
                                                    i = R.id.listView;
                                                    RecyclerView listView = ViewBindings.findChildViewById(view, i);
                                                    if (listView != null) {
                                                        // The root is cast after eleven lookups have passed
                                                        // and before title is looked up; a root that is not
                                                        // a ConstraintLayout throws ClassCastException here.
                                                        ConstraintLayout rootLayout = (ConstraintLayout) view;
                                                        i = R.id.title;
                                                        TextView title = ViewBindings.findChildViewById(view, i);
                                                        if (title != null) {
                                                            i = R.id.wizardProgressView;
                                                            WizardProgressBar wizardProgressView = ViewBindings.findChildViewById(view, i);
                                                            if (wizardProgressView != null) {
                                                                // Only the root and five children are passed on,
                                                                // with nestedScrollView stored as scrollContainer.
                                                                return new WizardProgressBinding(
                                                                        rootLayout,
                                                                        nestedScrollView,
                                                                        nextButton,
                                                                        contentLayout,
                                                                        listView,
                                                                        footerLayout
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
                        }
                    }
                }
            }
            // Reached when any lookup returned null; the message names the resource whose ID is in
            // i.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }

        @Override
        public final View getView() {
            // Returns the root given to the constructor.
            return this.root;
        }
    }
