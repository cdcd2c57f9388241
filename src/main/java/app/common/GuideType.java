/*
 * Lists the guide's five cases. Inserting or reordering constants shifts the ordinals the guide's
 * switch reads and changes which case opens the settings.
 */
package app.common;

/**
 * What the troubleshooting guide of an unreachable AP tells the user
 * (ApSettingsFragment2.showTroubleshootGuide). The order is the one its switch reads: 2 opens the
 * AP's IP address settings, the others show a message.
 */
public enum GuideType {
    IS_THERE_ROUTER,
    NEED_INIT_AIRSTATION,
    GO_TO_AIRSTATION_IPSET,
    NEED_WIRELESS_CONNECTION,
    NEED_CHECK_AIRSTATION
}
