// Stands in for the target app's settings initializer c, which builds its h with X1, X1.
package com.x.media.playback.settings.persistent;

import io.github.libxposed.api.XposedModule;

public final class c {
    public final h settings;

    public c() throws Throwable {
        settings = (h) XposedModule.construct(h.class.getConstructors()[0],
                false, false, false, false, d.X1, d.X1, null);
    }
}
