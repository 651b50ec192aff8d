/*
 * Makes SecurityManager's protected getClassContext, the classes on the current call stack,
 * callable publicly.
 */
package unnamed;

public final class ClassContextProbe extends SecurityManager {
    @Override // java.lang.SecurityManager
    public final Class[] getClassContext() {
        return super.getClassContext();
    }
}
