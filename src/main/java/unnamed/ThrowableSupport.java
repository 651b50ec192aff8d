/*
 * Finds, once at class load, the public Throwable.addSuppressed method that takes exactly one
 * Throwable and keeps it for reflective calls; the field stays null when no such method is found.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ThrowableSupport {
    public static final Method addSuppressedMethod;

    static {
        Method[] throwableMethods = Throwable.class.getMethods();
        throwableMethods.getClass();
        Method method = null;
        for (Method method2 : throwableMethods) {
            if (Utils.equalsNullSafe(method2.getName(), "addSuppressed")) {
                Class[] clsArr = method2.getParameterTypes();
                clsArr.getClass();
                // Methods with any other parameter count are treated as no match.
                Object onlyParameter = clsArr.length == 1 ? clsArr[0] : null;
                if (Utils.equalsNullSafe(onlyParameter, Throwable.class)) {
                    method = method2;
                    break;
                }
            }
        }
        addSuppressedMethod = method;
        // looks up getSuppressed as well; the result is not kept
        for (int i = 0; i < throwableMethods.length && !Utils.equalsNullSafe(throwableMethods[i].getName(), "getSuppressed"); i++) {
        }
    }
}
