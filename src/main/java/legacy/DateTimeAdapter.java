/*
 * Deprecated, empty final subclass that exposes base.DateTimeAdapterBase under the legacy package.
 */
package legacy;

@Deprecated
public final class DateTimeAdapter extends base.DateTimeAdapterBase {}
