package app.fragment.errors

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Subclass of [FragmentException] describing the use of the `<fragment>` tag to add a [Fragment]
 * to a `container`.
 */
class FragmentContainerTagException(
    fragment: Fragment,
    val container: ViewGroup
) : FragmentException(
    fragment,
    "Attempting to use <fragment> tag to add fragment $fragment to container $container"
)
