/*
 * Function whose kind selects the mapping: 0 returns a FilterState's band, 1 its ssid, and any
 * other kind builds a new FilterState from a Wlinfo. An input not matching the kind fails its
 * cast.
 */
package app.settings3;

import java.util.function.Function;

import app.common.FilterState;
import jp.belviren.ralbezo.JNIInterface.Wlinfo;

public final class WlinfoMapper implements Function {
    public final int kind;

    public WlinfoMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.kind;
        switch (i) {
            case 0:
                return ((FilterState) obj).band;
            case 1:
                return ((FilterState) obj).ssid;
        }
        return new FilterState((Wlinfo) obj);
    }
}
