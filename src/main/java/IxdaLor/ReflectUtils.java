/*
 * Finds a method by name and argument count across a class and its superclasses, then invokes it
 * even if it is private.
 */
package IxdaLor;

import java.lang.reflect.Method;

/**
 * Calls a method by name (the first one of that name taking as many arguments).
 */
public class ReflectUtils {

    public static Object invokeMethod(Class<?> type, Object target, String name, Object[] args) throws Exception {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Only the count is compared, not the types. Among overloads with the same count,
                // whichever getDeclaredMethods lists first is used, and that order is not
                // specified.
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                }
            }
        }
        // Reached when no class up the chain has a method that matches.
        throw new NoSuchMethodException(type.getName() + "." + name);
    }
}
