/*
 * Pages through a list of drawable resource ids, inflating one image page for each position and
 * removing it from the container when the pager discards it. getItemPosition returns
 * POSITION_NONE, so refreshData makes the pager drop and rebuild every page instead of reusing
 * pages that still show old images.
 */
package com.pelvara.connect.ui.template.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvara.connect.R;

import java.util.ArrayList;

public class TemplateSlideImageAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Integer> IMAGES;


    public TemplateSlideImageAdapter(Context context,ArrayList<Integer> list) {
        this.context = context;
        this.IMAGES = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE marks every existing page as gone, which is what lets
        // notifyDataSetChanged replace the images.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.template_sliding_images, view, false);

        assert imageLayout != null;
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

        imageView.setImageResource(IMAGES.get(position));
        // Inserted at index 0; the pager finds the page through isViewFromObject, which compares
        // it with the returned object, so the order of children does not matter for that lookup.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    public void refreshData(ArrayList<Integer> imagesArray){
        this.IMAGES = imagesArray;
        notifyDataSetChanged();
    }


    @Override public void restoreState(Parcelable state, ClassLoader loader) {}
    /**
     * Returning null here and ignoring restoreState means no page state is kept when the pager is
     * recreated.
     */
    @Override public Parcelable saveState() {
        return null;
    }
}
