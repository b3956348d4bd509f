/*
 * Supplies one ImageView per drawable resource id in the given array, so the grid shows as many
 * keys as the array holds, in its order. Each item is the array entry, and its id is its position.
 */
package com.example.themecyber.callrecorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The keys of the dial pad, one image a key, in grid order.
 */
public class DialerAdapter extends BaseAdapter {
    Context context;
    Integer[] img;

    public DialerAdapter(Context context, Integer[] img) {
        this.context = context;
        this.img = img;
    }

    @Override
    public int getCount() {
        return img.length;
    }

    @Override
    public Object getItem(int position) {
        return img[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when the grid passes one, so only the image resource changes
        // per position.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        imageView.setImageResource(img[position]);
        return imageView;
    }
}
