/*
 * Shared entry point g for bonus-point calls. The first interface request loads the named module
 * class; if that fails, the no-op DefaultModule is cached and used from then on.
 */
package com.fendarel.module.proxys.modulebonuspoint;

import com.fendarel.module.base.Module;
import com.fendarel.module.base.Proxy;

public class BonusPointsProxy extends Proxy<IBonusPointsUI, IBonusPointsServer> {

    public static BonusPointsProxy g = new BonusPointsProxy();

    @Override
    public String getModuleClassName() {
        return "com.chinamobile.app.business_module_bonuspoints.BonusPointsModule";
    }

    @Override
    public Module<IBonusPointsUI, IBonusPointsServer> getDefaultModule() {
        return new DefaultModule();
    }
}
