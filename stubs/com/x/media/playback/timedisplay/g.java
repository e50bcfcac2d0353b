// Stands in for the target app's com.x.media.playback.timedisplay.g, a type ModuleMain looks up.
package com.x.media.playback.timedisplay;

public final class g {
}
