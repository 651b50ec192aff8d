package unnamed;

import java.lang.reflect.Method;

/**
 * The three reflective methods that read a class's module name: Class.getModule,
 * Module.getDescriptor and ModuleDescriptor.name. All null means the lookup is not supported.
 */
public final class MethodTriple {
    public final Method getModuleMethod;
    public final Method getDescriptorMethod;
    public final Method nameMethod;

    public MethodTriple(Method getModuleMethod, Method getDescriptorMethod, Method nameMethod) {
        this.getModuleMethod = getModuleMethod;
        this.getDescriptorMethod = getDescriptorMethod;
        this.nameMethod = nameMethod;
    }
}
