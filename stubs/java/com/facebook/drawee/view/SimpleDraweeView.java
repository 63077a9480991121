package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * STAND-IN for Fresco's image view (an AAR with resources and native code, not used here): an
 * ImageView that keeps the URI it is given and loads nothing, so it shows its placeholder or
 * whatever image is set on it directly.
 */
public class SimpleDraweeView extends ImageView {

    private Uri uri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the URI; no image is fetched. */
    @Override
    public void setImageURI(Uri uri) {
        // Only keeps the URI, whereas Fresco's view fetches and shows the image.
        this.uri = uri;
    }
}
