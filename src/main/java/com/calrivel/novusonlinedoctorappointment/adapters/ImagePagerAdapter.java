/*
 * Supplies the pages of an image slider, one per SliderImageData, each page inflated from
 * pager_item. instantiateItem binds the adapter's single imgSlider field to the new page's
 * ImageView, and then has Glide load the slide's URL into it. The page view itself is the key
 * object that the pager tracks. isViewFromObject and destroyItem cast that object to FrameLayout,
 * so the page layout's root must be a FrameLayout.
 */
package com.calrivel.novusonlinedoctorappointment.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.pojo.SliderImageData;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    Context mContext;
    List<SliderImageData> sliderImageList;
    LayoutInflater mLayoutInflater;

    /**
     * Shared by all pages and rebound on each instantiateItem call, so it refers to the newest
     * page's image only while that call runs.
     */
    @BindView(R.id.iv_slider) ImageView imgSlider;


    public ImagePagerAdapter(Context mContext, List<SliderImageData> sliderImageList) {
        this.mContext = mContext;
        this.sliderImageList = sliderImageList;

        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sliderImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page view itself, so a page matches its key only when they are the
        // same instance.
        return view == ((FrameLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        // Must run before the Glide call, because the load target is read from imgSlider at that
        // moment.
        ButterKnife.bind(this, itemView);

        String sliderImagePath = sliderImageList.get(position).getSliderImage();
        if (TextUtils.isEmpty(sliderImagePath)) {
            // With no path, nothing is loaded and the page shows whatever the layout itself
            // contains.
            Log.e("Slider image path ", "image path is empty");
        } else {
            Glide.with(mContext).load(sliderImagePath)
                    .apply( new RequestOptions().placeholder(R.drawable.img_placeholder))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false in both callbacks lets Glide carry on with its
                            // normal handling of the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imgSlider);
        }


        // The page has to be in the container before it is returned as the key, for the pager to
        // show it.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((FrameLayout) object);
    }



}
