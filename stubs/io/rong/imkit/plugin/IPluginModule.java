// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.imkit.plugin;

/** An action offered beside a conversation's input box; the kit lists what the extension modules give. */
public interface IPluginModule {
}
