/*
 * Raises the default video playback speed inside com.twitter.android by hooking constructors
 * through the libxposed API, installed once per module instance. The first hook catches the
 * playback configuration constructor: when the caller left the speed parameter at its Kotlin
 * default, it puts in 2.0 and clears that default bit, except when calling, Grok voice/audio or
 * composer classes are on the stack. installViewerDefaults then hooks two viewer-setting
 * constructors to put in the X2 enum constant. Each hook sits in its own try, so one failing is
 * logged and the others still install.
 */
package io.github.lorlalin.zilinx;

import android.util.Log;

import io.github.libxposed.api.XposedModule;
import io.github.libxposed.api.XposedModuleInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ModuleMain extends XposedModule {
    private static final String TAG = "ZilinX";
    private static final String PACKAGE = "com.twitter.android";
    private static final float SPEED = 2.0f;
    /**
     * Kotlin's default-argument mask sets bit i for parameter i, so 1 << SPEED_INDEX = 0x8 marks
     * the float speed parameter as defaulted.
     */
    private static final int DEFAULT_SPEED_BIT = 0x8;
    private static final int SPEED_INDEX = 3;
    /**
     * The mask is the last int parameter of the twenty-parameter synthetic constructor.
     */
    private static final int MASK_INDEX = 19;
    /**
     * Guarded together with the synchronized method so that repeated package-ready callbacks do
     * not install duplicate hooks.
     */
    private boolean installed;

    @Override
    public synchronized void onPackageReady(XposedModuleInterface.PackageReadyParam param) {
        if (!PACKAGE.equals(param.getPackageName()) || installed) return;
        installed = true;
        var cl = param.getClassLoader();
        try {
            var clazz = Class.forName("com.x.media.playback.l0", false, cl);
            var ctor = clazz.getDeclaredConstructor(
                    Class.forName("com.x.media.playback.i0", false, cl),
                    Class.forName("androidx.compose.ui.layout.r", false, cl),
                    long.class,
                    float.class,
                    Class.forName("com.x.media.playback.s", false, cl),
                    boolean.class,
                    boolean.class,
                    boolean.class,
                    boolean.class,
                    Class.forName("com.x.media.playback.h0", false, cl),
                    Float.class,
                    Class.forName("kotlin.ranges.ClosedRange", false, cl),
                    boolean.class,
                    boolean.class,
                    boolean.class,
                    boolean.class,
                    Class.forName("com.x.media.playback.j0", false, cl),
                    boolean.class,
                    boolean.class,
                    int.class);
            ctor.setAccessible(true);
            hook(ctor).intercept(chain -> {
                // Kotlin default-args mask: only override the speed when the caller left it at its default
                var mask = (int) chain.getArg(MASK_INDEX);
                // Example: mask 0x9 has bit 0x8 set, so the call proceeds with speed 2.0 and mask
                // 0x1; mask 0x1 passes through unchanged.
                if ((mask & DEFAULT_SPEED_BIT) == 0 || excludedContext()) {
                    return chain.proceed();
                }
                // proceed(args) takes the full argument list, so all 20 originals are copied
                // before the two slots are replaced.
                var args = new Object[20];
                for (var i = 0; i < args.length; i++) args[i] = chain.getArg(i);
                args[SPEED_INDEX] = SPEED;
                // Clearing the bit makes the constructor keep the supplied 2.0 instead of
                // computing its own default.
                args[MASK_INDEX] = mask & ~DEFAULT_SPEED_BIT;
                return chain.proceed(args);
            });
            Log.i(TAG, "HOOK_OK config=l0 defaultSpeedBit=0x8 mode=default-only");
        } catch (Throwable t) {
            Log.e(TAG, "HOOK_FAILED config=l0", t);
        }
        // Runs after the try, so viewer defaults are still attempted when the playback hook
        // failed.
        installViewerDefaults(cl);
    }

    private void installViewerDefaults(ClassLoader cl) {
        Class<?> enumClass;
        Object highest;
        try {
            enumClass = Class.forName("com.x.media.playback.settings.persistent.d", false, cl);
            highest = enumClass.getField("X2").get(null);
        } catch (Throwable t) {
            Log.e(TAG, "VIEWER_ENUM_FAILED", t);
            return;
        }
        try {
            var v0 = Class.forName("com.x.media.v0", false, cl);
            var timeDisplay = Class.forName("com.x.media.playback.timedisplay.g", false, cl);
            var mutableState = Class.forName("androidx.compose.runtime.x1", false, cl);
            var ctor = v0.getDeclaredConstructor(boolean.class, timeDisplay);
            var eField = v0.getDeclaredField("e");
            eField.setAccessible(true);
            var setValue = mutableState.getMethod("setValue", Object.class);
            hook(ctor).intercept(chain -> {
                // The original constructor runs first, so field e holds its state object before
                // its value is overwritten.
                var r = chain.proceed();
                try {
                    var state = eField.get(chain.getThisObject());
                    setValue.invoke(state, highest);
                } catch (Throwable t) {
                    Log.w(TAG, "VIEWER_DEFAULT_FAILED", t);
                }
                return r;
            });
            Log.i(TAG, "VIEWER_HOOK_OK v0.e");
        } catch (Throwable t) {
            Log.e(TAG, "VIEWER_HOOK_FAILED", t);
        }
        try {
            var vh = Class.forName("com.x.media.playback.settings.persistent.h", false, cl);
            var vg = Class.forName("com.x.media.playback.settings.persistent.g", false, cl);
            var ctor = vh.getDeclaredConstructor(
                    boolean.class, boolean.class, boolean.class, boolean.class,
                    enumClass, enumClass, vg);
            // Unlike the playback hook, no default mask is checked; the stack check alone decides.
            hook(ctor).intercept(chain -> {
                // Only replace the value when constructed from the persistent settings initializer
                if (!inPersistentInit()) return chain.proceed();
                var args = new Object[7];
                for (var i = 0; i < args.length; i++) args[i] = chain.getArg(i);
                // Index 4 is the first of the two enum parameters; the second at index 5 keeps the
                // caller's value.
                args[4] = highest;
                return chain.proceed(args);
            });
            Log.i(TAG, "PERSISTENT_HOOK_OK h.<init>");
        } catch (Throwable t) {
            Log.e(TAG, "PERSISTENT_HOOK_FAILED", t);
        }
    }

    private static boolean inPersistentInit() {
        // Walks the whole current stack on every intercepted construction; a match on any frame
        // counts.
        for (var frame : Thread.currentThread().getStackTrace()) {
            if (frame.getClassName().equals("com.x.media.playback.settings.persistent.c")
                    && frame.getMethodName().equals("<init>")) {
                return true;
            }
        }
        return false;
    }

    private static boolean excludedContext() {
        // True if any frame belongs to one of the four package prefixes, which leaves their
        // playback speed untouched.
        for (var frame : Thread.currentThread().getStackTrace()) {
            var cls = frame.getClassName();
            if (cls.startsWith("com.x.calling.")
                    || cls.startsWith("ai.x.grok.voice.")
                    || cls.startsWith("ai.x.subsystem.grok.audio.")
                    || cls.startsWith("com.x.composer.")) return true;
        }
        return false;
    }
}
