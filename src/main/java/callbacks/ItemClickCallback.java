/*
 * Has one argument-free method, so a lambda or method reference can implement it.
 */
package callbacks;

/**
 * A click that only needs to be reported (ViewClickHandler kind 19).
 */
public interface ItemClickCallback {
    void onItemClicked();
}
