// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imlib.model.MessageContent;

/** An action offered beside a conversation's input box; the kit lists what the extension modules give. */
public interface IPluginModule {
    /** The text of the plugin's button. */
    String obtainTitle(Context context);

    /** The button was tapped in fragment's conversation; a screen the plugin starts answers to requestCode. */
    void onClick(Fragment fragment, int requestCode);

    /** The message to send for what that screen returned, or null for none. */
    MessageContent onActivityResult(Context context, Intent data);
}
