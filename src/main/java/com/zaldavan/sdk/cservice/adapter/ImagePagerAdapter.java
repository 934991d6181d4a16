/*
 * Builds one ImageView per list entry, loads the entry through ImageLoader and fits the picture
 * centered. Pages are created when the pager asks for them and removed from the container when it
 * drops them. The view itself serves as the page's key object.
 */
package com.zaldavan.sdk.cservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zaldavan.sdk.cservice.imageloader.ImageLoader;

import java.util.ArrayList;

/** One page a picture. */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final ArrayList<String> images;

    public ImagePagerAdapter(Context context, ArrayList<String> images) {
        this.mContext = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so the key is compared to the view by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().load(images.get(position), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
