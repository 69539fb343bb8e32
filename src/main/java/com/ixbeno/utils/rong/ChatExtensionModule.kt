/*
 * Supplies the chat input's plugin list, the same for every conversation type: an image plugin
 * followed by a file plugin, and nothing else.
 */
package com.ixbeno.utils.rong

import io.rong.imkit.DefaultExtensionModule
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation

class ChatExtensionModule : DefaultExtensionModule(){
    public override fun getPluginModules(conversationType: Conversation.ConversationType?): List<IPluginModule>{
        val pluginModules = mutableListOf<IPluginModule>()
        pluginModules.add(ImagePluginModule())

        pluginModules.add(FilePluginModule())

        return pluginModules
    }
}
