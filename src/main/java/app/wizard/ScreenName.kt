/*
 * The constant names are the screen codes themselves, so renaming one changes the name that is
 * logged.
 */
package app.wizard

/**
 * Screen names of the backup wizard, as logged to analytics.
 */
enum class ScreenName {
    BW010,
    BW041,
    BW044,
    BW060,
    BW070,
    BW080,
    BW081,
}
