/*
 * Predicate that chooses items by kind: kind 0 keeps DataDevice rows marked as self with existence
 * 1, and any other kind keeps guest-port Wlinfo entries.
 */
package app.common;

import java.util.function.Predicate;

import app.database.dao.DataDevice;
import jp.belviren.ralbezo.JNIInterface.Wlinfo;

public final class WlinfoFilter implements Predicate<Object> {
    public final int kind;

    public WlinfoFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object o) {
        // An object of the wrong type for kind throws ClassCastException.
        switch(kind) {
            case 0:
                DataDevice dd = (DataDevice) o;
                return dd.deviceList.isSelf() && dd.existence == 1;
            case 1:
            default:
                Wlinfo w = (Wlinfo) o;
                return w.getType() == Wlinfo.WlinfoType.GUESTPORT;
        }
    }
}
