/*
 * A GridLayoutManager that picks its span count from the attached RecyclerView's width.
 * setSpanCount records the requested count in columnCount. On attach, and after the first layout
 * of a view that still had zero width, computeSpanCount derives the real count from it and applies
 * it through super.setSpanCount. The RecyclerView is held weakly and cleared on detach.
 */
package com.mivorio.dev614544.app749719;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int columnCount;
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    public ColumnGridLayoutManager(Context context, int columns) {
        super(context, columns);
    }

    protected final int computeSpanCount(int columns) {
        RecyclerView recyclerView = recyclerViewRef.get();

        if (recyclerView == null) {
            // If we do not have the containing recycler view, we just use the desired column count
            return columns;
        } else if (recyclerView.getWidth() == 0) {
            // A zero width means the view is not laid out yet, so a one-shot listener recomputes
            // once it has a width; the requested count is used until then.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnLayoutListener(recyclerView));
            return columns;
        }

        Context context = recyclerView.getContext();

        if (DisplayUtils.shouldFitColumnsToWidth(context)) {
            // Figure out an optimal # of columns from the view's width
            int bestDiff = Integer.MAX_VALUE;
            int previousDiff = Integer.MAX_VALUE;
            int rvWidth = recyclerView.getWidth();
            int candidateCount = columns;
            // The target column width is the reference width split into the requested number of
            // columns.
            int desiredWidth = DisplayUtils.getReferenceWidth(context) / columns;
            // Counts from columns to columns+8 are tried, keeping the one whose column width is
            // closest to the target and stopping once the gap grows. For example, rvWidth 1080 and
            // a target of 360 with 2 columns give gaps of 180, 0 and then 90, so the result is 3.
            for (int delta = 0; delta < 9; delta++) {
                int count = columns + delta;
                int diff = Math.abs((rvWidth / count) - desiredWidth);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    candidateCount = count;
                } else if (diff > previousDiff) {
                    break;
                }
                previousDiff = diff;
            }

            return candidateCount;
        } else {
            return columns;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);

        recyclerViewRef = new WeakReference<RecyclerView>(view);
        // Recomputes on attach, starting from the requested column count.
        super.setSpanCount(computeSpanCount(columnCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);

        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Keeps columnCount equal to the requested count; computed counts bypass this method.
        columnCount = spanCount;
    }

    protected final class ColumnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public ColumnLayoutListener(RecyclerView rv) {
            recyclerView = rv;
        }

        @Override
        public final void onGlobalLayout() {
            // Remove our Layout Listener
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                // The listener removes itself so it runs only once per registration.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Update the span count now that the view width is all adjusted
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(ColumnGridLayoutManager.this.columnCount));
        }
    }
}
