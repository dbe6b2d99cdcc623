/*
 * Shared proxy g for the contact module, with lazy reflective loading and a DefaultModule
 * fallback.
 */
package com.fendarel.module.proxys.modulecontact;

import com.fendarel.module.base.Module;
import com.fendarel.module.base.Proxy;

public class ContactProxy extends Proxy<IContactUI, IContactServer> {

    public static ContactProxy g = new ContactProxy();

    /**
     * Initialised from g, so both names refer to the same object, and a setModule through either
     * one is seen by both.
     */
    public static final ContactProxy INSTANCE = g;

    @Override
    public String getModuleClassName() {
        return "com.galratec.module_contact.ContactModule";
    }

    @Override
    public Module<IContactUI, IContactServer> getDefaultModule() {
        return new DefaultModule();
    }
}
