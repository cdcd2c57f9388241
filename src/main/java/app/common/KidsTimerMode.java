/*
 * Lists the nine ways a device's kids timer can be set. New constants belong at the end, because
 * inserting one earlier shifts the ordinals the label and mode screens rely on.
 */
package app.common;

/**
 * How the kids timer limits one device. The first seven (UNSET to LIMITED_AT_NIGHT) are the fixed
 * templates; USER_DEFINED is a schedule the device owns, REFERENCE one it shares with another
 * device. The order is the one DeviceInfo.getStateLabel and the mode screens rely on.
 */
public enum KidsTimerMode {
    UNSET,
    UNLIMITED,
    FORBIDDEN,
    LIMITED_AT_MORNING,
    LIMITED_AT_AFTERNOON,
    LIMITED_AT_EVENING,
    LIMITED_AT_NIGHT,
    USER_DEFINED,
    REFERENCE
}
