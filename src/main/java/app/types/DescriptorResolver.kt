/*
 * Overrides g: keys that are not b_2 yield null, and a b_2 key yields its a(), or a new f0_2 built
 * from 3 and that value's type when a().c() is true.
 */
package app.types

import M5.b_2
import Z5.Y_2
import Z5.a0_2
import Z5.d0_2
import Z5.f0_2

public class DescriptorResolver : a0_2() {
    public override fun g(key: Y_2): d0_2? {
        return if (key is b_2) {
            if (key.a().c()) {
                f0_2(
                    3,
                    key.a().type,
                )
            } else {
                key.a()
            }
        } else {
            null
        }
    }
}
