// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public interface IExtensionModule {
    /** The plugins offered in a conversation of this type. */
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
