/*
 * Grid layout manager that, in landscape, replaces the requested span count with the count whose
 * cell width comes closest to the real display height divided by the request. The request set from
 * outside is kept in spanCount. Attaching stores a weak reference to the RecyclerView and
 * recomputes; if the view has no width yet, a one-shot global layout listener retries after
 * layout. Computed counts are applied through super.setSpanCount, so they never replace the stored
 * request.
 */
package com.mivorio.dev869511.app1004528;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager
        extends GridLayoutManager {
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            ViewTreeObserver observer = recyclerView.getViewTreeObserver();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                observer.removeGlobalOnLayoutListener(this);
            }
            else {
                observer.removeOnGlobalLayoutListener(this);
            }
            // Removes itself first so it runs once per registration, then recomputes from the
            // stored request. If the width is still 0, computeSpanCount registers a new listener.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
        }
    }

    protected int spanCount;
    /**
     * Held weakly so the manager does not keep a detached RecyclerView alive. It is cleared on
     * detach, after which computeSpanCount returns its input unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int inSpanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return inSpanCount;
        }

        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return inSpanCount;
        }

        Context context = recyclerView.getContext();

        if (ThemeUtils.isLandscape(context)) {
            int pixelsScreenWidth = recyclerView.getWidth();
            int pixelsScreenHeight = ThemeUtils.getRealDisplayHeight(context);

            final int maxSpanSearch = 9;

            int minDiff = Integer.MAX_VALUE;
            int minDiffSpanCount = inSpanCount;
            int currentDiff = Integer.MAX_VALUE;
            int pixelsTargetHeight = pixelsScreenHeight / inSpanCount;
            // Tries at most 9 counts, starting at the input. Example: width 1920, display height
            // 1080 and input 3 give a target of 360. Cells of 640, 480, 384 and 320 give
            // differences of 280, 120, 24 and 40, and the rise at 6 stops the search, returning 5.
            for (int i = 0; i < maxSpanSearch; ++i) {
                int n = inSpanCount + i;

                int pixelsCellSide = pixelsScreenWidth / n;
                int diff = Math.abs(pixelsCellSide - pixelsTargetHeight);
                if (diff < minDiff) {
                    minDiff = diff;
                    minDiffSpanCount = n;
                }
                else if (diff > currentDiff) {
                    break;
                }
                currentDiff = diff;
            }
            return minDiffSpanCount;
        }
        else {
            return inSpanCount;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        super.setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Recomputation starts from the last count set from outside; computed counts bypass this.
        this.spanCount = spanCount;
    }
}
