// Stands in for the target app's persisted speed setting d; X1 is the default.
package com.x.media.playback.settings.persistent;

public enum d {
    X1, X2
}
