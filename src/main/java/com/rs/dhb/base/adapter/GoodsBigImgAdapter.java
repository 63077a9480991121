/*
 * Supplies the pages of an image carousel: one view per URL, or a single bundled placeholder image
 * when the URL array is empty. URL pages come from ImageViewFactory, and fullSize picks between
 * passing -1 and passing the placeholder drawable as its last argument.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.DynamicPagerAdapter;
import com.rs.dhb.view.image.ImageViewFactory;
import com.rs.rc2004.com.R;

public class GoodsBigImgAdapter extends DynamicPagerAdapter {

    private int[] imageIds = {R.drawable.invaild_good_detail};
    private String[] urls;

    private boolean fullSize;
    private boolean usePlaceholder;

    public GoodsBigImgAdapter(String[] urls, boolean fullSize) {
        super();
        this.fullSize = fullSize;
        this.urls = urls;
        // An empty array switches to the placeholder for the adapter's whole life; urls must not
        // be null, since its length is read here.
        if (urls.length == 0) {
            usePlaceholder = true;
        }
    }

    @Override
    public View getView(ViewGroup container, int position) {

        View img;
        if (usePlaceholder) {
            img = new ImageView(container.getContext());
            ((ImageView) img).setImageResource(imageIds[position]);
            ((ImageView) img).setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            img = fullSize ? ImageViewFactory.createImageView(urls[position], container.getContext(), 1, -1) :
                    ImageViewFactory
                            .createImageView(urls[position], container.getContext(), 1, R.drawable.invaild_good_detail);
        }

        return img;
    }

    @Override
    public int getCount() {
        // With the placeholder the count is 1, the length of imageIds, which keeps position a
        // valid index in getView.
        return usePlaceholder ? imageIds.length : urls.length;
    }

}
