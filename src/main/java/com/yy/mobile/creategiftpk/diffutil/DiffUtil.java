package com.yy.mobile.creategiftpk.diffutil;

import android.support.v7.widget.RecyclerView;

/**
 * Calculates the updates that turn an old list into a new one, and dispatches them to an Adapter
 * or a {@link ListUpdateCallback}. The diff itself is the support library's (Myers' algorithm).
 */
public class DiffUtil {

    public static DiffResult calculateDiff(Callback cb) {
        return calculateDiff(cb, true);
    }

    /**
     * @param detectMoves whether items that changed their position are reported as moves; without
     *                    it they are removed and inserted again.
     */
    public static DiffResult calculateDiff(final Callback cb, boolean detectMoves) {
        return new DiffResult(android.support.v7.util.DiffUtil.calculateDiff(new android.support.v7.util.DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return cb.getOldListSize();
            }

            @Override
            public int getNewListSize() {
                return cb.getNewListSize();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return cb.areItemsTheSame(oldItemPosition, newItemPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return cb.areContentsTheSame(oldItemPosition, newItemPosition);
            }
        }, detectMoves));
    }

    /**
     * Tells the diff the sizes of both lists, which items are the same and whether their contents
     * changed.
     */
    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);
    }

    public static class DiffResult {
        private final android.support.v7.util.DiffUtil.DiffResult mResult;

        DiffResult(android.support.v7.util.DiffUtil.DiffResult result) {
            mResult = result;
        }

        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            mResult.dispatchUpdatesTo(adapter);
        }

        public void dispatchUpdatesTo(final ListUpdateCallback updateCallback) {
            mResult.dispatchUpdatesTo(new android.support.v7.util.ListUpdateCallback() {
                @Override
                public void onInserted(int position, int count) {
                    updateCallback.onInserted(position, count);
                }

                @Override
                public void onRemoved(int position, int count) {
                    updateCallback.onRemoved(position, count);
                }

                @Override
                public void onMoved(int fromPosition, int toPosition) {
                    updateCallback.onMoved(fromPosition, toPosition);
                }

                @Override
                public void onChanged(int position, int count, Object payload) {
                    updateCallback.onChanged(position, count, payload);
                }
            });
        }
    }
}
