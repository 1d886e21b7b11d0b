/*
 * A RecyclerView that drops its adapter whenever it leaves the window, so after reattaching it
 * shows nothing until an adapter is set again.
 */
package com.mivorio.dev614544.app749719;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Patched RecyclerView so it calls {@link android.support.v7.widget.RecyclerView#swapAdapter(android.support.v7.widget.RecyclerView.Adapter, boolean)} in {@link #onDetachedFromWindow()}.
 */
public class DetachingRecyclerView extends RecyclerView {

	public DetachingRecyclerView(Context context) {
		super(context);
	}	

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Passing true removes and recycles the views the old adapter had bound.
		this.swapAdapter(null, true);
	}
}
