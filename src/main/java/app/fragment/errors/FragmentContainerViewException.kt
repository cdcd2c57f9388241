package app.fragment.errors

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Subclass of [FragmentException] describing the addition of a [Fragment] to a `container`
 * that is not a FragmentContainerView.
 */
class FragmentContainerViewException(
    fragment: Fragment,
    val container: ViewGroup
) : FragmentException(
    fragment,
    "Attempting to add fragment $fragment to container $container " +
            "which is not a FragmentContainerView"
)
