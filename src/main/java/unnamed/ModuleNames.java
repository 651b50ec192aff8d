package unnamed;

/**
 * Cache of the module-name lookup. cache is null until the first lookup, then either the found
 * methods or unsupported.
 */
public final class ModuleNames {
    public static final MethodTriple unsupported = new MethodTriple(null, null, null);
    public static MethodTriple cache;
}
