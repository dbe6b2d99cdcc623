/*
 * Shared proxy g for the red-packet module. The named class is created once on first use, and this
 * package's DefaultModule stands in when it cannot be loaded.
 */
package com.fendarel.module.proxys.moduleredpager;

import com.fendarel.module.base.Module;
import com.fendarel.module.base.Proxy;

public class RedpagerProxy extends Proxy<IRedpagerUI, IRedpagerServer> {

    public static RedpagerProxy g = new RedpagerProxy();

    @Override
    public String getModuleClassName() {
        return "com.obvalin.redpaper.RedpagerModule";
    }

    @Override
    public Module<IRedpagerUI, IRedpagerServer> getDefaultModule() {
        return new DefaultModule();
    }
}
