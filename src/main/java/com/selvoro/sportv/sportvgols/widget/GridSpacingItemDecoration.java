package com.selvoro.sportv.sportvgols.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds the same spacing, read from a dimen resource, on every side of each grid item.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int itemOffset;

    public GridSpacingItemDecoration(Context context, int itemOffsetId) {
        this.itemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}
