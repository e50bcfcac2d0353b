// Stands in for the target app's media viewer v0, whose state e starts at d.X1.
package com.x.media;

import androidx.compose.runtime.x1;
import com.x.media.playback.settings.persistent.d;
import com.x.media.playback.timedisplay.g;

public final class v0 {
    public final x1 e = new x1(d.X1);

    public v0(boolean b, g timeDisplay) {
    }
}
