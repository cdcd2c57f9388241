package app.fragment.errors

import androidx.fragment.app.Fragment

/**
 * Base exception that keeps the [Fragment] it concerns.
 */
abstract class FragmentException(
    val fragment: Fragment,
    message: String
) : RuntimeException(message)
