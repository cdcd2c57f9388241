/*
 * Deprecated, empty final subclass that exposes support.MacAddressAdapterBase under the legacy
 * package.
 */
package legacy;

@Deprecated
public final class MacAddressAdapter extends support.MacAddressAdapterBase {}
