/*
 * Function that maps an item to a BSSID string. Kind 0 reads a FilterState's bssid field, and any
 * other kind calls getBssidtoString on a Wlinfo. An input of the other type throws
 * ClassCastException.
 */
package app.settings3;

import java.util.function.Function;

import app.common.FilterState;
import jp.belviren.ralbezo.JNIInterface.Wlinfo;

public final class WifiInfoMapper implements Function {
    public final int kind;

    public WifiInfoMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.kind;
        switch (i) {
            case 0:
                String string = ((FilterState) obj).bssid;
                return string;
        }
		String string = ((Wlinfo) obj).getBssidtoString();
		return string;
    }
}
