package com.oblavo.charging.mvp.ui.view.viewflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One full-size image per item, for ViewFlow pages. Items are the image resource ids.
 */
public class ViewFlowImageAdapter extends BaseAdapter {

    private Context mContext;
    private int[] imageResIds;

    public ViewFlowImageAdapter(Context context, int[] imageResIds) {
        this.mContext = context;
        // A null array gives an empty adapter.
        this.imageResIds = imageResIds == null ? new int[0] : imageResIds;
    }

    @Override
    public int getCount() {
        return imageResIds.length;
    }

    @Override
    public Object getItem(int position) {
        return imageResIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Fills the page and keeps the aspect ratio; the edges may be cut.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageResource(imageResIds[position]);
        return imageView;
    }

}
