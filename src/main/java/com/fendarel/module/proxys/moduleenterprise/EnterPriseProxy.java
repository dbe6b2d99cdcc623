/*
 * Shared proxy g for the enterprise module. The named class is loaded on first use and cached, and
 * DefaultModule answers if loading fails.
 */
package com.fendarel.module.proxys.moduleenterprise;

import com.fendarel.module.base.Module;
import com.fendarel.module.base.Proxy;

public class EnterPriseProxy extends Proxy<IEnterPriseUI, IEnterPriseServer> {

    public static EnterPriseProxy g = new EnterPriseProxy();

    @Override
    public String getModuleClassName() {
        return "com.galratec.module_enterprise.EnterPriseModule";
    }

    @Override
    public Module<IEnterPriseUI, IEnterPriseServer> getDefaultModule() {
        return new DefaultModule();
    }
}
