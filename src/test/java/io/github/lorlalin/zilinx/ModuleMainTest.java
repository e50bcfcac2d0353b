/*
 * Checks the module's effects after onPackageReady. The module hooks only the target package,
 * installs its hooks once, and doubles the default playback speed. An explicit speed and a
 * call-screen player keep their values. The viewer state and the persistent default start at X2
 * instead of X1. If the player class cannot load, the other hooks still install. Results are read
 * back from hooked constructors and from the first word of each "ZilinX" log line.
 */
package io.github.lorlalin.zilinx;

import static org.junit.Assert.assertEquals;

import com.x.calling.CallScreen;
import com.x.media.playback.l0;
import com.x.media.playback.settings.persistent.c;
import com.x.media.playback.settings.persistent.d;
import com.x.media.playback.settings.persistent.h;

import io.github.libxposed.api.XposedModule;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ModuleMainTest {
    /**
     * Uses the package name that the module reacts to, with the class loader holding the target
     * types.
     */
    private static final Example.Param LOADED = new Example.Param("com.twitter.android", l0.class.getClassLoader());

    private static List<String> logs() {
        // Keeps only the status word, so a message such as "HOOK_OK ..." becomes "HOOK_OK".
        return ShadowLog.getLogsForTag("ZilinX").stream().map(log -> log.msg.split(" ")[0]).toList();
    }

    @Test
    public void hooksOnlyTheAppAndOnlyOnce() {
        var module = new ModuleMain();
        module.onPackageReady(new Example.Param("com.example", l0.class.getClassLoader()));
        // A package outside the target produces no log lines, so no hooks were attempted.
        assertEquals(List.of(), logs());
        module.onPackageReady(LOADED);
        module.onPackageReady(LOADED);
        // The second call for the same package adds nothing, so each of the three hooks is
        // installed once.
        assertEquals(List.of("HOOK_OK", "VIEWER_HOOK_OK", "PERSISTENT_HOOK_OK"), logs());
    }

    @Test
    public void defaultSpeedBecomes2xUnlessOwnOrFromACall() throws Throwable {
        new ModuleMain().onPackageReady(LOADED);
        // Mask 0x8 alone would give 1.0f; after the hook the default becomes 2.0f.
        assertEquals(2.0f, l0.build(0, 0x8).speed, 0);
        assertEquals(1.5f, l0.build(1.5f, 0).speed, 0);
        // The call screen's player keeps 1.0f even though it passes the same default mask.
        assertEquals(1.0f, CallScreen.player().speed, 0);
    }

    @Test
    public void viewerStartsAtX2() throws Throwable {
        new ModuleMain().onPackageReady(LOADED);
        assertEquals(d.X2, Example.viewer().e.getValue());
    }

    @Test
    public void persistentDefaultIsX2OnlyInsideItsInitializer() throws Throwable {
        new ModuleMain().onPackageReady(LOADED);
        var settings = new c().settings;
        // Only the first value is changed inside c's constructor; the second stays X1.
        assertEquals(List.of(d.X2, d.X1), List.of(settings.first, settings.second));
        // Building h directly, outside c, keeps the X1 it was given.
        var elsewhere = (h) XposedModule.construct(h.class.getConstructors()[0],
                false, false, false, false, d.X1, d.X1, null);
        assertEquals(d.X1, elsewhere.first);
    }

    @Test
    public void missingPlayerClassStillInstallsViewerHooks() {
        var withoutPlayer = new ClassLoader(l0.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Refuses only l0 by name and delegates every other class to the parent.
                if (name.equals(l0.class.getName())) throw new ClassNotFoundException(name);
                return super.loadClass(name, resolve);
            }
        };
        new ModuleMain().onPackageReady(new Example.Param(LOADED.getPackageName(), withoutPlayer));
        // The player hook reports failure, but the viewer and persistent hooks still succeed.
        assertEquals(List.of("HOOK_FAILED", "VIEWER_HOOK_OK", "PERSISTENT_HOOK_OK"), logs());
    }
}
