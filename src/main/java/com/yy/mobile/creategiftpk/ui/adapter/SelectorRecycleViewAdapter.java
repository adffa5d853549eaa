/*
 * Adds a selected flag, Selector.isSelect, to the items of a RecycleViewAdapterCompat. The final
 * onBindViewHolder records each bound position's flag in selectors and hands drawing to
 * onSelectorBindViewHolder. If getIdForResponseToSelector gives a positive view id, a click on
 * that view selects the item, and in single mode it first clears the other selected items.
 */
package com.yy.mobile.creategiftpk.ui.adapter;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public abstract class SelectorRecycleViewAdapter<T extends SelectorRecycleViewAdapter.Selector> extends RecycleViewAdapterCompat<T> {

    public enum ChoiceMode {
        single
        ,multiselect
    }

    /**
     * Defaults to multiselect, where a click only adds to the selection.
     */
    public ChoiceMode choiceMode = ChoiceMode.multiselect;
    public void setChoiceMode(ChoiceMode choiceMode) {
        this.choiceMode = choiceMode;
    }
    public ChoiceMode getChoiceMode() {
        return choiceMode;
    }

    public Map<Integer, Boolean> selectors = new HashMap<>();

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final T selector = getItem(position);
        if (selector == null) {
            return;
        }
        // Only positions bound so far are keys, so in single mode rows that were never bound are
        // not cleared. The stored flag is a snapshot; the click reads the items again and uses
        // only the keys.
        selectors.put(position, selector.isSelect);
        onSelectorBindViewHolder(viewHolder, position, selector);

        int actionId = getIdForResponseToSelector();
        // An id of 0 or below means the rows have no selecting click.
        if (actionId > 0) {
            viewHolder.get(actionId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single mode clears every recorded row whose item is selected now, before
                    // selecting this one; multiselect only adds. The item is read again because
                    // the data may have shrunk or moved since the position was recorded.
                    if (choiceMode == ChoiceMode.single) {
                        for (Map.Entry<Integer, Boolean> pair : selectors.entrySet()) {
                            T oldSelector = getItem(pair.getKey());
                            if (oldSelector != null && oldSelector.isSelect) {

                                oldSelector.isSelect = false;
                                notifyItemChanged(pair.getKey());
                            }
                        }
                    }

                    // Sets the flag on the item captured at bind time, then refreshes the row at
                    // the holder's current position.
                    selector.isSelect = true;
                    notifyItemChanged(viewHolder.getAdapterPosition());
                }
            });
        }
    }

    public abstract void onSelectorBindViewHolder(ViewHolder viewHolder, int position, final T t);

    public abstract int getIdForResponseToSelector();

    public static abstract class Selector {
        public boolean isSelect;
    }
}
