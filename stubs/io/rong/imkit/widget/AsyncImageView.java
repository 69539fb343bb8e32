// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/** An avatar: the image at a URL, or the default picture (a plain grey circle) while there is none. */
public class AsyncImageView extends SimpleDraweeView {
    public AsyncImageView(Context context) {
        super(context);
        showDefault();
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showDefault();
    }

    private void showDefault() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFBDBDBD);
        getHierarchy().setPlaceholderImage(circle);
    }

    public void setAvatar(String url, int defaultResId) {
        if (defaultResId != 0) getHierarchy().setPlaceholderImage(defaultResId);
        setImageURI(url == null || url.isEmpty() ? null : Uri.parse(url));
    }
}
