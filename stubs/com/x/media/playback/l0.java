// Stands in for the target app's player config l0 (and its parameter types): Kotlin's default
// arguments, where mask bit 0x8 leaves the speed at 1.0f.
package com.x.media.playback;

import androidx.compose.ui.layout.r;
import io.github.libxposed.api.XposedModule;
import kotlin.ranges.ClosedRange;

public final class l0 {
    public final float speed;

    public l0(i0 a, r b, long c, float speed, s e, boolean f, boolean g, boolean h, boolean i, h0 j,
            Float k, ClosedRange<?> l, boolean m, boolean n, boolean o, boolean p, j0 q, boolean t,
            boolean u, int mask) {
        this.speed = (mask & 0x8) != 0 ? 1.0f : speed;
    }

    public static l0 build(float speed, int mask) throws Throwable {
        return (l0) XposedModule.construct(l0.class.getConstructors()[0], null, null, 0L,
                speed, null, false, false, false, false, null, null, null,
                false, false, false, false, null, false, false, mask);
    }
}

class i0 {
}

class s {
}

class h0 {
}

class j0 {
}
