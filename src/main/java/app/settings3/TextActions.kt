package app.settings3

import app.common.KidsTimerMode

/**
 * What a row of a single-choice text list (TextListAdapter) does when it is tapped.
 */
class TextActions private constructor() {

    /**
     * A row of the kids-timer template list: a tap makes [state] the edited mode of the view model
     * that [fragment] shares with the per-device kids-timer screen.
     */
    class Action(
        val fragment: KidsTimerFragment,
        val state: KidsTimerMode
    )
}
