/*
 * Shared proxy g for the message module. The class named below is created on first use and kept,
 * and DefaultModule is used when that fails.
 */
package com.fendarel.module.proxys.modulemessage;

import com.fendarel.module.base.Module;
import com.fendarel.module.base.Proxy;

public class MessageProxy extends Proxy<IMessageUI, IMessageServer> {

    public static MessageProxy g = new MessageProxy();

    @Override
    public String getModuleClassName() {
        return "com.galratec.module_message.MessageModule";
    }

    @Override
    public Module<IMessageUI, IMessageServer> getDefaultModule() {
        return new DefaultModule();
    }
}
