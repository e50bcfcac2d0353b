// Stands in for the Xposed framework's module API (libxposed), with ModuleMain's calls only; the app
// builds objects through construct(), as the JVM can't patch a constructor.
package io.github.libxposed.api;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class XposedModule implements XposedModuleInterface {
    private static final Map<Executable, List<Hooker>> HOOKS = new HashMap<>();

    public HookBuilder hook(Executable executable) {
        return hooker -> HOOKS.computeIfAbsent(executable, e -> new ArrayList<>()).add(hooker);
    }

    public static Object construct(Constructor<?> constructor, Object... args) throws Throwable {
        return new Link(constructor, 0, args, new Object[1]).proceed();
    }

    public interface HookBuilder {
        void intercept(Hooker hooker);
    }

    public interface Hooker {
        Object intercept(Chain chain) throws Throwable;
    }

    public interface Chain {
        Object getArg(int index);
        Object getThisObject();
        Object proceed() throws Throwable;
        Object proceed(Object[] args) throws Throwable;
    }

    // The chain for hook number next; after the last hook, the constructor runs.
    private record Link(Constructor<?> constructor, int next, Object[] args, Object[] thisObject)
            implements Chain {
        public Object getArg(int index) {
            return args[index];
        }

        public Object getThisObject() {
            return thisObject[0];
        }

        public Object proceed() throws Throwable {
            return proceed(args);
        }

        public Object proceed(Object[] args) throws Throwable {
            var hooks = HOOKS.getOrDefault(constructor, List.of());
            if (next == hooks.size()) return thisObject[0] = constructor.newInstance(args);
            hooks.get(next).intercept(new Link(constructor, next + 1, args, thisObject));
            return thisObject[0];
        }
    }
}
