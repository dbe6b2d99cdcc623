/*
 * Binds the online-hall interfaces to the Proxy base by naming a module class with its fully
 * qualified string and supplying DefaultModule.
 */
package com.fendarel.module.proxys.moduleonlinehall;

import com.fendarel.module.base.Module;
import com.fendarel.module.base.Proxy;

public class OnlinehallProxy extends Proxy<IOnlinehallUI, IOnlinehallServer> {

    public static OnlinehallProxy g = new OnlinehallProxy();

    @Override
    public String getModuleClassName() {
        return "com.obvalin.onlinehall.ui.OnlinehallModule";
    }

    @Override
    public Module<IOnlinehallUI, IOnlinehallServer> getDefaultModule() {
        // Each call builds a new DefaultModule, so instances are not shared between calls.
        return new DefaultModule();
    }
}
