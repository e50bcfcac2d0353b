/*
 * Loads the module the way the Xposed framework would, then prints the speeds and settings that
 * the target types end up with, for manual inspection. The module class name comes from the first
 * line of java_init.list. The module is then called once for each package name in scope.list. It
 * is given the class loader that holds the target types. Every object is built through
 * XposedModule.construct, so the hooks the module registered run before each constructor.
 */
package io.github.lorlalin.zilinx;

import static java.lang.System.out;

import com.x.calling.CallScreen;
import com.x.media.playback.l0;
import com.x.media.playback.settings.persistent.c;
import com.x.media.v0;

import io.github.libxposed.api.XposedModule;
import io.github.libxposed.api.XposedModuleInterface.PackageReadyParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start, as the README says. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Record components named like the interface getters implement PackageReadyParam directly.
     */
    record Param(String getPackageName, ClassLoader getClassLoader) implements PackageReadyParam {
    }

    static v0 viewer() throws Throwable {
        // The arguments (false, null) fill v0's boolean and time-display parameters; any hooks on
        // this constructor run first.
        return (v0) XposedModule.construct(v0.class.getConstructors()[0], false, null);
    }

    private static String[] list(String name) throws Exception {
        // Reads a bundled resource as one line per element; split drops trailing empty strings, so
        // a final newline adds no blank entry.
        return new String(Example.class.getResourceAsStream("/META-INF/xposed/" + name).readAllBytes()).split("\n");
    }

    @Test
    public void start() throws Throwable {
        ShadowLog.stream = out;
        var app = RuntimeEnvironment.getApplication();
        out.println(app.getApplicationInfo().loadDescription(app.getPackageManager()));
        var module = (XposedModule) Class.forName(list("java_init.list")[0]).getDeclaredConstructor().newInstance();
        for (var scope : list("scope.list")) module.onPackageReady(new Param(scope, l0.class.getClassLoader()));
        // Mask 0x8 asks for the default speed, 1.5f with mask 0 is an explicit speed, and the call
        // screen builds its own player with the default.
        out.println("speeds: " + l0.build(0, 0x8).speed + " " + l0.build(1.5f, 0).speed + " "
                + CallScreen.player().speed);
        var settings = new c().settings;
        out.println("viewer: " + viewer().e.getValue() + ", persistent: " + settings.first + " " + settings.second);
    }
}
