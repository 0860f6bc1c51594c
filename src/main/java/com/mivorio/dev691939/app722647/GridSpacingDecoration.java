/*
 * Gives every RecyclerView item the same inset on all four sides, converted once from dp to pixels
 * when the decoration is built.
 */
package com.mivorio.dev691939.app722647;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Puts 1 dp on each side of every grid item, so neighbours stand 2 dp apart. */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    GridSpacingDecoration(Context context) {
        // The cast truncates: at density 1.5, 1 dp is 1.5 and becomes 1 pixel, and at density 0.75
        // it becomes 0.
        halfSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
