package app.fragment.errors

import androidx.fragment.app.Fragment

/**
 * [FragmentException] with a message given by the caller.
 */
class FragmentMessageException(
    fragment: Fragment,
    message: String
) : FragmentException(fragment, message)
