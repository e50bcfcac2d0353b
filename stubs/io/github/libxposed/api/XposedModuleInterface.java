// Stands in for the Xposed framework's module API (libxposed).
package io.github.libxposed.api;

public interface XposedModuleInterface {
    interface PackageReadyParam {
        String getPackageName();
        ClassLoader getClassLoader();
    }

    default void onPackageReady(PackageReadyParam param) {
    }
}
