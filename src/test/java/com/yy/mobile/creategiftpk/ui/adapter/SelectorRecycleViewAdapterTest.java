/*
 * Tests SelectorRecycleViewAdapter with a minimal subclass whose rows are bare Selector objects,
 * shown as x when selected and - otherwise. They sit in a real RecyclerView with no item animator.
 * The tests check single choice and multiselect, and that single choice still works after the
 * selected row moved or the list shrank.
 */
package com.yy.mobile.creategiftpk.ui.adapter;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectorRecycleViewAdapterTest {
    static class Row extends SelectorRecycleViewAdapter.Selector {
    }

    static class RowAdapter extends SelectorRecycleViewAdapter<Row> {
        /**
         * Starts with three rows. Tests move or remove entries here and then send the matching
         * notify call themselves.
         */
        final List<Row> rows = new ArrayList<>(Arrays.asList(new Row(), new Row(), new Row()));

        public int getItemCount() {
            return rows.size();
        }

        public Row getItem(int position) {
            // Returns null past the end instead of throwing.
            return position < rows.size() ? rows.get(position) : null;
        }

        public View onCreateView(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setId(android.R.id.text1);
            return view;
        }

        public void onSelectorBindViewHolder(ViewHolder holder, int position, Row row) {
            ((TextView) holder.itemView).setText(row.isSelect ? "x" : "-");
        }

        /**
         * The row view itself carries this id, so performClick on the item view reaches the
         * selector.
         */
        public int getIdForResponseToSelector() {
            return android.R.id.text1;
        }
    }

    private RecyclerView rv;
    private RowAdapter adapter;

    /**
     * Taps each position in order, idling the main looper after each tap, then returns every row's
     * mark in position order. For example, clicking 0 then 2 in multiselect gives x-x.
     */
    private String click(int... positions) {
        StringBuilder shown = new StringBuilder();
        for (int position : positions) {
            rv.findViewHolderForAdapterPosition(position).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            shown.append(((TextView) rv.findViewHolderForAdapterPosition(i).itemView).getText());
        }
        return shown.toString();
    }

    private void open(SelectorRecycleViewAdapter.ChoiceMode mode) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        rv = new RecyclerView(activity);
        // With item animations off, each row's holder can be read right after idling.
        rv.setItemAnimator(null);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RowAdapter();
        adapter.setChoiceMode(mode);
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void singleChoiceKeepsOneRowSelectedAndMultiselectAdds() {
        open(SelectorRecycleViewAdapter.ChoiceMode.single);
        assertEquals("x--", click(0));
        assertEquals("--x", click(2));
        assertEquals("-x-", click(1));

        open(SelectorRecycleViewAdapter.ChoiceMode.multiselect);
        assertEquals("x-x", click(0, 2));
    }

    @Test
    public void singleChoiceAfterRowsMovedOrShrankClearsTheSelectedItem() {
        open(SelectorRecycleViewAdapter.ChoiceMode.single);
        assertEquals("--x", click(2));
        // The selected row moves from position 2 to 0. A tap on position 1 must then clear it,
        // giving -x- rather than two marks.
        adapter.rows.add(0, adapter.rows.remove(2));
        adapter.notifyItemMoved(2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-x-", click(1));

        // Removing the last row leaves two. A tap on position 0 then gives x-, so the pick at
        // position 1 is cleared.
        adapter.rows.remove(2);
        adapter.notifyItemRemoved(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("x-", click(0));
    }
}
