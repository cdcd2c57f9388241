/*
 * Schedules a transition on a view tree. beginTransition accepts only a laid-out root that is not
 * already pending and has no current-scene tag. It clones the given or default transition, calls x
 * on transitions already recorded for that root, then calls j(root, true) and registers a
 * TransitionStarter. On the next pre-draw, the starter records the transition in a per-thread map
 * of running transitions by root. It pairs start and end values in the order set by the
 * transition's match types, cancels or drops conflicting animators in the same window, and hands
 * the pairs to n. If the root detaches first, the starter drops it from the pending roots instead.
 */
package app.transition;

import android.animation.Animator;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowId;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import A0.a_2;
import A0.j_2;
import A0.k_2;
import A0.t_2;
import A0.u_2;

public final class TransitionManager {
    public static final a_2 defaultTransition;
    /**
     * Each thread gets its own map from root to transitions, held weakly, so the garbage collector
     * may clear it when nothing else holds it.
     */
    public static final ThreadLocal<WeakReference<u.b_2<ViewGroup, ArrayList<k_2>>>> runningTransitions;
    /**
     * Roots whose transition is scheduled but not yet started; membership is what lets onPreDraw
     * proceed.
     */
    public static final ArrayList<ViewGroup> pendingSceneRoots;

    static {
        defaultTransition = new a_2();
        runningTransitions = new ThreadLocal();
        pendingSceneRoots = new ArrayList();
    }
    public static void beginTransition(final ViewGroup sceneRoot, k_2 transition) {
        // A root already pending or not yet laid out returns at once, so each root has at most one
        // scheduled start at a time.
        if (!pendingSceneRoots.contains(sceneRoot)) {
            if (sceneRoot.isLaidOut()) {
                pendingSceneRoots.add(sceneRoot);
                if (transition == null) {
                    // Both branches go through clone(), so the transition handed to the starter is
                    // whatever clone() returns rather than the argument itself.
                    transition = defaultTransition.clone();

                } else {
                    transition = transition.clone();
                }
                ArrayList<k_2> runningTransitions;
                // Each transition already recorded for this root gets x(sceneRoot) before the new
                // transition's j(sceneRoot, true) runs.
                runningTransitions = (ArrayList<k_2>) TransitionManager.getRunningTransitions().getOrDefault(sceneRoot, null);
                if (runningTransitions != null && runningTransitions.size() > 0) {
                    for(k_2 t: runningTransitions) {
                        t.x(sceneRoot);
                    }
                }
                transition.j(sceneRoot, true);
                j_2 currentScene = (j_2) sceneRoot.getTag(R.id.transition_current_scene);
                // Only a root without a current-scene tag continues past this point; the tag is
                // then written as null.
                if (currentScene == null) {
                    sceneRoot.setTag(R.id.transition_current_scene, null);

                } else {
                    throw null;
                }
                // Starts the transition on the next frame, or drops it if the root is detached first.
                TransitionStarter starter = new TransitionStarter();
                starter.transition = transition;
                starter.sceneRoot = sceneRoot;
                // Both listeners are registered, and whichever callback fires first unregisters
                // both, so the transition is either started or dropped, never both.
                sceneRoot.addOnAttachStateChangeListener(starter);
                sceneRoot.getViewTreeObserver().addOnPreDrawListener(starter);
            } else {
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Returns this thread's map while its weak reference still holds it; otherwise it stores and
     * returns a new empty map, and earlier records are lost. Callers keep it in a local while they
     * use it.
     */
    public static u.b_2<ViewGroup, ArrayList<k_2>> getRunningTransitions() {
        ThreadLocal<WeakReference<u.b_2<ViewGroup, ArrayList<k_2>>>> runningTransitions = TransitionManager.runningTransitions;
        WeakReference reference = runningTransitions.get();
        u.b_2 transitions;
        if (reference != null) {
            transitions = (u.b_2) reference.get();
            if (transitions != null) {
                return transitions;
            }
        }

        transitions = new u.b_2();
        runningTransitions.set(new WeakReference<>(transitions));
        return transitions;
    }

    public static final class TransitionStarter implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

        /**
         * Set by beginTransition before the listeners are added; both callbacks read it.
         */
        public ViewGroup sceneRoot;

        /**
         * The cloned transition to start; also set before registration.
         */
        public k_2 transition;

        @Override
        public final boolean onPreDraw() {
            View view = sceneRoot;
            // Removing both listeners first makes this body run at most once per scheduling.
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            view.removeOnAttachStateChangeListener(this);
            // If the root is no longer pending, nothing starts; returning true lets the frame draw
            // as usual.
            if (!TransitionManager.pendingSceneRoots.remove(view)) {
                return true;
            } else {
                final u.b_2 transitionsByRoot = TransitionManager.getRunningTransitions();
                ArrayList currentTransitions = (ArrayList) transitionsByRoot.getOrDefault(sceneRoot, null);
                ArrayList<k_2> runningTransitions;
                // Snapshots the transitions already running on this root before the new one is
                // added. The later loop therefore excludes the new transition and is unaffected if
                // the listener removes entries. An absent or empty list leaves the snapshot null
                // and skips that loop.
                if (currentTransitions == null) {
                    currentTransitions = new ArrayList();
                    transitionsByRoot.put(sceneRoot, currentTransitions);
                    runningTransitions = null;

                } else if (currentTransitions.size() > 0) {
                    runningTransitions = new ArrayList(currentTransitions);
                } else {
                    runningTransitions = null;
                }

                final k_2 transition = this.transition;
                currentTransitions.add(transition);
                // When g fires, the transition is removed from this root's list in the map
                // captured here, and y is called with this listener.
                transition.b(new EmptyTransitionListener() {
                    @Override
                    public final void g(k_2 transition) {
                        ((ArrayList) transitionsByRoot.getOrDefault(sceneRoot, null)).remove(transition);
                        transition.y(this);
                    }
                });
                // The new transition gets j(sceneRoot, false) before each snapshot transition gets
                // A(sceneRoot).
                transition.j(sceneRoot, false);
                if (runningTransitions != null) {
                    for(k_2 t: runningTransitions) {
                        t.A(sceneRoot);
                    }
                }

                // s and t are rebuilt as parallel lists: entry i of s pairs with entry i of t, and
                // either side may be null for a view present in only one scene.
                transition.s = new ArrayList<>();
                transition.t = new ArrayList<>();
                u_2 oldScene;
                oldScene = transition.o;
                u_2 newScene = transition.p;
                // Matching removes entries from these two new maps, built from the j maps of o and
                // p, so a view paired once cannot be paired again by a later match type.
                u.i startValuesList = new u.b_2((u.b_2) oldScene.j);
                u.i endValuesList = new u.b_2((u.b_2) newScene.j);

                // Pairs start and end values in the order given by the transition's match types.
                int idx = 0;
                while(true) {
                    int[] matchOrder = transition.r;
                    if (idx >= matchOrder.length) {
                        break;
                    }

                    // Match type values other than 1 to 4 are skipped. With an order of {2, 1},
                    // name matches are taken first, and only the views left over are tried by
                    // identity.
                    int matchType = matchOrder[idx];
                    if (matchType == 1) {
                        // Positions run from last to first, so an entry taken at pos does not
                        // shift the positions still to visit.
                        for(int pos = startValuesList.k - 1; pos >= 0; --pos) {
                            View startView = (View) startValuesList.i(pos);
                            if (startView != null && transition.v(startView)) {
                                // The end entry is removed before the v check. An end value for
                                // the same view therefore leaves later matching even when the pair
                                // is not added.
                                t_2 endValues = (t_2) endValuesList.remove(startView);
                                if (endValues != null && transition.v(endValues.b)) {
                                    t_2 startValues = (t_2) startValuesList.j(pos);
                                    transition.s.add(startValues);
                                    transition.t.add(endValues);
                                }
                            }
                        }

                    } else if (matchType == 2) {
                        // Pairs views that share a key in the k maps of both scenes; both views
                        // must pass v and both must have recorded values.
                        u.i startNames = (u.b_2) oldScene.k;
                        u.b_2 endNames = (u.b_2) newScene.k;
                        int count = startNames.k;

                        for(int pos = 0; pos < count; ++pos) {
                            View startView = (View) startNames.k(pos);
                            if (startView != null && transition.v(startView)) {
                                Object name = startNames.i(pos);
                                View endView = (View) endNames.getOrDefault(name, null);
                                if (endView != null && transition.v(endView)) {
                                    t_2 startValues = (t_2) startValuesList.getOrDefault(startView, null);
                                    t_2 endValues = (t_2) endValuesList.getOrDefault(endView, null);
                                    if (startValues != null && endValues != null) {
                                        transition.s.add(startValues);
                                        transition.t.add(endValues);
                                        startValuesList.remove(startView);
                                        endValuesList.remove(endView);
                                    }
                                }
                            }
                        }

                    } else if (matchType == 3) {
                        // Same pairing rule as above, keyed by the int keys of the SparseArray l
                        // in each scene.
                        SparseArray startItemIds = (SparseArray) oldScene.l;
                        SparseArray endItemIds = (SparseArray) newScene.l;
                        int size = startItemIds.size();

                        for(int pos = 0; pos < size; ++pos) {
                            View startView = (View) startItemIds.valueAt(pos);
                            if (startView != null && transition.v(startView)) {
                                View endView = (View) endItemIds.get(startItemIds.keyAt(pos));
                                if (endView != null && transition.v(endView)) {
                                    t_2 startValues = (t_2) startValuesList.getOrDefault(startView, null);
                                    t_2 endValues = (t_2) endValuesList.getOrDefault(endView, null);
                                    if (startValues != null && endValues != null) {
                                        transition.s.add(startValues);
                                        transition.t.add(endValues);
                                        startValuesList.remove(startView);
                                        endValuesList.remove(endView);
                                    }
                                }
                            }
                        }

                    } else if (matchType == 4) {
                        // Same pairing rule again, keyed by the long keys of the m collections.
                        u.f_2 startItems = (u.f_2) oldScene.m;
                        u.f_2 endItems = (u.f_2) newScene.m;
                        int count = startItems.h();
                        for(int pos = 0; pos < count; ++pos) {
                            View startView = (View) startItems.i(pos);
                            if (startView != null && transition.v(startView)) {
                                long itemId = startItems.e(pos);
                                View endView = (View) endItems.d(itemId, null);
                                if (endView != null && transition.v(endView)) {
                                    t_2 startValues = (t_2) startValuesList.getOrDefault(startView, null);
                                    t_2 endValues = (t_2) endValuesList.getOrDefault(endView, null);
                                    if (startValues != null && endValues != null) {
                                        transition.s.add(startValues);
                                        transition.t.add(endValues);
                                        startValuesList.remove(startView);
                                        endValuesList.remove(endView);
                                    }
                                }
                            }
                        }
                    }

                    ++idx;
                }

                // Start values never matched are added with a null end, if their view passes v.
                for(int pos = 0; pos < startValuesList.k; ++pos) {
                    t_2 values = (t_2) startValuesList.k(pos);
                    if (transition.v(values.b)) {
                        transition.s.add(values);
                        transition.t.add(null);
                    }
                }

                // End values never matched are added with a null start, the reverse of the loop
                // above.
                for(int pos = 0; pos < endValuesList.k; ++pos) {
                    t_2 values = (t_2) endValuesList.k(pos);
                    if (transition.v(values.b)) {
                        transition.t.add(values);
                        transition.s.add(null);
                    }
                }

                // Cancels or drops running animators in this window whose values would change.
                u.i runningAnimators = k_2.r();
                // Walks the shared animator map from last to first, so removing an entry does not
                // disturb positions still to visit.
                int count = runningAnimators.k;
                WindowId windowId = view.getWindowId();
                for (int pos = count - 1; pos >= 0; --pos) {
                    Animator animator = (Animator) runningAnimators.i(pos);
                    if (animator != null) {
                        k_2.b_2 info = (k_2.b_2) runningAnimators.getOrDefault(animator, null);
                        if (info != null) {
                            View animatedView = info.a;
                            // Only animators whose recorded window equals this root's window are
                            // considered.
                            if (animatedView != null && windowId.equals(info.d)) {
                                t_2 start = transition.t(animatedView, true);
                                t_2 end = transition.p(animatedView, true);
                                // When neither lookup finds values for the view, the end value
                                // falls back to p.j, the end scene's own map.
                                if (start == null && end == null) {
                                    end = (t_2) ((u.b_2) transition.p.j).getOrDefault(animatedView, null);
                                }

                                if (start != null || end != null) {
                                    t_2 oldValues = info.c;
                                    k_2 oldTransition = info.e;
                                    // When u reports a change between the old transition's values
                                    // and the new end values, the animator is cancelled if it is
                                    // running or started; otherwise it is removed from the map.
                                    if (oldTransition.u(oldValues, end)) {
                                        oldTransition.q().getClass();
                                        if (!(animator.isRunning() || animator.isStarted())) {
                                            runningAnimators.remove(animator);
                                        } else {
                                            animator.cancel();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The paired lists go to n with both scenes, then B runs; returning true lets this
                // frame draw.
                transition.n(sceneRoot, transition.o, transition.p, transition.s, transition.t);
                transition.B();
                return true;
            }
        }

        @Override
        public final void onViewAttachedToWindow(View view) {
        }

        @Override
        public final void onViewDetachedFromWindow(View view) {
            // The view argument is replaced by the stored root, so the cleanup below always acts
            // on the scheduled root.
            view = sceneRoot;
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            view.removeOnAttachStateChangeListener(this);
            // Removing the root from the pending roots means this transition can no longer start.
            pendingSceneRoots.remove(view);
            u.b_2 transitionsByRoot = getRunningTransitions();
            ArrayList transitions = (ArrayList) transitionsByRoot.getOrDefault(sceneRoot, null);
            if (transitions != null) {
                if (transitions.size() > 0) {
                    Iterator iterator = transitions.iterator();
                    while(iterator.hasNext()) {
                        k_2 next = (k_2) iterator.next();
                        // Each transition recorded for the root gets A(sceneRoot), as onPreDraw
                        // does for the snapshot.
                        next.A(sceneRoot);
                    }
                }
            }

            // The transition that never started ends with k(true).
            transition.k(true);
        }
    }
}
