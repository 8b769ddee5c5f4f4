package com.company.galvanex.customcomponent;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager that wraps the layout pass: when the adapter's list changed without
 * a notify call, RecyclerView throws IndexOutOfBoundsException while laying out; that pass is
 * skipped instead of crashing, and the next notify lays the list out again.
 */
public class WrapperLinearLayout extends LinearLayoutManager {

    public WrapperLinearLayout(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception from the layout pass
            // still reaches the caller.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapperLinearLayout", "Inconsistent adapter data", e);
        }
    }
}
