/*
 * Exposes a static device list, initially null, alongside a static lock object; instances carry no
 * state of their own.
 */
package device2;

import java.util.ArrayList;

public final class DeviceRegistry {
    public static ArrayList devices;
    public static final Object lock = new Object();

    public DeviceRegistry() {
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }
}
