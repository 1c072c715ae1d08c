/*
 * Caches a list row's child views by id and stores itself as the row view's tag. An adapter given
 * a recycled convertView therefore gets the same holder back with getTag. Its own string tag is
 * separate from the view tag.
 */
package com.garnetia.imsdk.ui.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holds a list row's view and the views looked up in it. The tag names what the row shows now.
 */
public class ViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();
    private String tag;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public View getView(int id) {
        View view = views.get(id);
        // On a miss the row is searched once, and the found view is cached for later calls with
        // that id.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }
}
