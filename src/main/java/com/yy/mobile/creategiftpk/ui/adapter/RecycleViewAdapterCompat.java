/*
 * Base RecyclerView adapter whose subclasses supply the item count, item lookup, row inflation and
 * binding. The final onCreateViewHolder wraps each inflated row in a ViewHolder that caches its
 * child views by id.
 */
package com.yy.mobile.creategiftpk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecycleViewAdapterCompat<T> extends RecyclerView.Adapter<RecycleViewAdapterCompat.ViewHolder> {

    public abstract int getItemCount();
    public abstract T getItem(int position);

    public abstract View onCreateView(ViewGroup viewGroup, int viewType);

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(onCreateView(viewGroup, viewType));
    }

    @Override
    public abstract void onBindViewHolder(RecycleViewAdapterCompat.ViewHolder viewHolder, final int position);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> mViewHolder ;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up each id with findViewById only once and reuses the cached view after that. The
         * cast goes to whatever type the caller expects, so a wrong type fails with
         * ClassCastException at the call site.
         */
        public <T extends View> T get(int id) {
            if (mViewHolder == null) {
                mViewHolder = new SparseArray<>();
            }

            View child = mViewHolder.get(id);
            if(child == null) {
                child = itemView.findViewById(id);
                mViewHolder.put(id, child);
            }
            return (T) child;
        }
    }
}
