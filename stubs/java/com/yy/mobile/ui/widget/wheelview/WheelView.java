/** Stand-in for the host app's wheel picker: a NumberPicker showing a list of strings. */
package com.yy.mobile.ui.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class WheelView extends NumberPicker {
    private List<String> mItems;
    /**
     * Items shown above and below the selection. NumberPicker cannot change this, so it is only
     * kept.
     */
    private int mOffset;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setItems(List<String> items) {
        mItems = items;
        // Cleared first so a shorter range is not checked against the old values.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[0]));
        setWrapSelectorWheel(false);
    }

    public void setSeletion(int index) {
        setValue(index);
    }

    public String getSeletedItem() {
        return mItems.get(getValue());
    }
}
