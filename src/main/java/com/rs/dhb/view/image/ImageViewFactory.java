/*
 * Creates Fresco SimpleDraweeView instances for image pages. Each one is sized to fill its parent,
 * given a scale type and an optional placeholder, and then pointed at its URL.
 */
package com.rs.dhb.view.image;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Makes the image views of image pages.
 */
public class ImageViewFactory {

    /**
     * An image view filling its parent that shows the image at url. Type 1 fits the whole image
     * in the view; any other type crops it to fill the view. placeholderRes is shown until the
     * image is there; -1 for none.
     */
    public static ImageView createImageView(String url, Context ctx, int type, int placeholderRes) {
        SimpleDraweeView view = new SimpleDraweeView(ctx);
        view.setScaleType(type == 1 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (placeholderRes != -1) {
            // The placeholder is set before the URL, so it shows while the image loads.
            view.setImageResource(placeholderRes);
        }
        view.setImageURI(Uri.parse(url));
        return view;
    }
}
