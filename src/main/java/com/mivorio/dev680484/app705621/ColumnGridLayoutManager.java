/*
 * Grid layout manager that raises its span count on devices using adaptive columns, so that each
 * column stays near a reference width. Attaching to a window stores a weak reference to the
 * RecyclerView and recomputes the span from the span given to the constructor. If the view has no
 * width yet, a one-shot global layout listener repeats the computation after layout. Detaching
 * clears the reference, after which computeSpanCount returns its input.
 */
package com.mivorio.dev680484.app705621;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Kept equal to the last value passed to setSpanCount.
     */
    protected int spanCount;
    /**
     * The span passed to the constructor, the starting span of every recompute, so a computed span
     * never becomes the start of the next one.
     */
    private final int initialSpanCount;
    /**
     * Weak, so the manager does not keep the RecyclerView reachable. It is replaced on attach and
     * detach rather than being cleared.
     */
    protected WeakReference<RecyclerView> recyclerViewRef;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        initialSpanCount = spanCount;
        recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * Returns initialSpan unchanged when there is no attached view, when the view has no width
     * yet, or when adaptive columns are off.
     */
    protected final int computeSpanCount(int initialSpan) {
        RecyclerView rv = recyclerViewRef.get();

        if (rv == null) {
            return initialSpan;
        }

        // Each call made while the width is 0 registers one more listener, and each listener
        // recomputes once after layout.
        if (rv.getWidth() == 0) {
            // recyclerview not yet initialized, add OnGlobalLayoutListener to update
            rv.getViewTreeObserver().addOnGlobalLayoutListener(
                    new SpanRefreshListener(rv));
            return initialSpan;
        }

        Context context = rv.getContext();
        if (DeviceUtils.usesAdaptiveColumns(context)) {
            int rvWidth = rv.getWidth();
            // Target column width comes from the reference grid with integer division, e.g.
            // reference 720 and initialSpan 2 give 360.
            int colWidth = DeviceUtils.getReferenceGridWidth(context) / initialSpan;
            int bestSpan = initialSpan;
            int bestDiff = Integer.MAX_VALUE;
            int previousDiff = Integer.MAX_VALUE;

            // try larger spans until the column width stops getting closer to the target
            for (int i = 0; i < 9; i++) {
                int span = initialSpan + i;
                int diff = Math.abs(rvWidth / span - colWidth);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    bestSpan = span;
                }
                else if (diff > previousDiff) {
                    return bestSpan;
                }
                previousDiff = diff;
            }

            return bestSpan;
        }
        else {
            return initialSpan;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        // The reference must be stored before computing, or computeSpanCount would see no view and
        // return the initial span.
        setSpanCount(computeSpanCount(initialSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Later computeSpanCount calls return their input until the next attach.
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Mirrors the value so subclasses can read the current span directly.
        this.spanCount = spanCount;
    }

    /**
     * Holds a strong reference to its RecyclerView until it fires and removes itself.
     */
    protected final class SpanRefreshListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanRefreshListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        @Override
        public final void onGlobalLayout() {
            // Removing itself makes the listener fire only once. Below JELLY_BEAN only the older
            // removal method exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Updates whatever grid manager the RecyclerView has at that moment, which need not be
            // this instance.
            GridLayoutManager layoutMgr = (GridLayoutManager)recyclerView.getLayoutManager();
            layoutMgr.setSpanCount(computeSpanCount(initialSpanCount));
        }
    }
}
