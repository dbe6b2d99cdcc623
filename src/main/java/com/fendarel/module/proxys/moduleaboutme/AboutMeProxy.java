/*
 * Process-wide proxy for the about-me module, reached through the shared instance g. The named
 * class is created once on first use, and this package's DefaultModule answers when it cannot be
 * loaded.
 */
package com.fendarel.module.proxys.moduleaboutme;

import com.fendarel.module.base.Module;
import com.fendarel.module.base.Proxy;

public class AboutMeProxy extends Proxy<IAboutMeUI, IAboutMeServer> {

    public static AboutMeProxy g = new AboutMeProxy();

    @Override
    public String getModuleClassName() {
        return "com.galratec.module_aboutme.AboutMeModule";
    }

    @Override
    public Module<IAboutMeUI, IAboutMeServer> getDefaultModule() {
        return new DefaultModule();
    }
}
