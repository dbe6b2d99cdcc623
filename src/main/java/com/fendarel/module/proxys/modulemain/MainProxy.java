/*
 * Shared proxy g for the main module, also returned by getInstance(). The named class is loaded
 * once on first use, with DefaultModule as the fallback.
 */
package com.fendarel.module.proxys.modulemain;

import com.fendarel.module.base.Module;
import com.fendarel.module.base.Proxy;

public class MainProxy extends Proxy<IMainUI, IMainServer> {

    public static MainProxy g = new MainProxy();

    public static MainProxy getInstance() {
        return g;
    }

    @Override
    public String getModuleClassName() {
        return "com.cmic.module_main.MainModule";
    }

    @Override
    public Module<IMainUI, IMainServer> getDefaultModule() {
        return new DefaultModule();
    }
}
