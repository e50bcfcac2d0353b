// Stands in for the target app's call screen, which builds a player with the default speed.
package com.x.calling;

import com.x.media.playback.l0;

public final class CallScreen {
    public static l0 player() throws Throwable {
        return l0.build(0, 0x8);
    }
}
