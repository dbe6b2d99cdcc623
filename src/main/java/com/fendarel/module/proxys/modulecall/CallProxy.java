/*
 * Shared proxy g for the call module. The named class is created once on first use, and this
 * package's DefaultModule stands in when it cannot be loaded.
 */
package com.fendarel.module.proxys.modulecall;

import com.fendarel.module.base.Module;
import com.fendarel.module.base.Proxy;

public class CallProxy extends Proxy<ICallUI, ICallServer> {

    public static CallProxy g = new CallProxy();

    @Override
    public String getModuleClassName() {
        return "com.galratec.module_call.CallModule";
    }

    @Override
    public Module<ICallUI, ICallServer> getDefaultModule() {
        return new DefaultModule();
    }
}
