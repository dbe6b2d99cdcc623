/*
 * Lazy, synchronized holder of one Module per proxy. getUiInterface and getServiceInterface both
 * go through getProxy, which resolves the module on first use and caches it in the field.
 * setModule can replace the cached module at any time, and every later getProxy returns that
 * module without reflection.
 */
package com.fendarel.module.base;

/**
 * Holds the module that implements a part's UI/server interfaces. The module is named by a class
 * name (getModuleClassName) and loaded by reflection, or set by the application at start-up
 * (setModule); when the class is not in the program, the part's DefaultModule answers.
 */
public abstract class Proxy<UI, S> {

    private Module<UI, S> module;

    public abstract String getModuleClassName();

    public abstract Module<UI, S> getDefaultModule();

    /**
     * Loads the module named by getModuleClassName once; falls back to the default module
     * (created once and kept).
     */
    @SuppressWarnings("unchecked")
    public synchronized Module<UI, S> getProxy() {
        if (module == null) {
            try {
                // Any Throwable from the lookup or construction, such as ClassNotFoundException or
                // a constructor that throws, selects the default module, which is then cached like
                // a loaded one.
                Class<?> clazz = Class.forName(getModuleClassName());
                module = (Module<UI, S>) clazz.getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                module = getDefaultModule();
            }
        }
        return module;
    }

    public synchronized void setModule(Module<UI, S> module) {
        this.module = module;
    }

    public UI getUiInterface() {
        return getProxy().getUiInterface();
    }

    public S getServiceInterface() {
        return getProxy().getServiceInterface();
    }
}
