// Stands in for the target app's persistent settings h (keeping both d values) and g.
package com.x.media.playback.settings.persistent;

public final class h {
    public final d first;
    public final d second;

    public h(boolean a, boolean b, boolean c, boolean e, d first, d second, g settings) {
        this.first = first;
        this.second = second;
    }
}

class g {
}
