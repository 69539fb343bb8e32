// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/** A plugin whose button opens the picker (GET_CONTENT) of a type; subclasses make a message of what is picked. */
public abstract class PickPlugin implements IPluginModule {
    private final String title;
    private final String type;

    protected PickPlugin(String title, String type) {
        this.title = title;
        this.type = type;
    }

    @Override
    public String obtainTitle(Context context) {
        return title;
    }

    @Override
    public void onClick(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(type), requestCode);
    }
}
