/*
 * Plain data holder with four public string fields that the reply parser fills directly. It has no
 * methods and makes no checks.
 */
package activation;

/**
 * Reply of the security cloud about one incident: its category, localized when the server has a
 * translation, and the explanation and note shown on the notification detail screen. Any field the
 * server leaves out stays null.
 */
public class ActivationResponse {
    public String category;
    public String localizedCategory;
    public String explanation;
    public String note;
}
