package com.company.galvanex.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import java.lang.reflect.Field;

public class CustomSpinner extends Spinner {
    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Resets the AdapterView's remembered selection so that selecting the same item again is reported
    public final void clearOldSelectedPosition() {
        try {
            Class<?> parentViewClass = this.getClass().getSuperclass().getSuperclass().getSuperclass();
            Field oldSelectedPositionField = parentViewClass.getDeclaredField("mOldSelectedPosition");
            oldSelectedPositionField.setAccessible(true);
            oldSelectedPositionField.setInt(this, INVALID_POSITION);
        } catch (Exception e) {}
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // Must be read before the call, since super changes the current selection.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        // When the same item is selected again the listener is called here, and only here: the
        // old selection is not cleared, so the base class does not report it as well.
        if (sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this,
                                                       getSelectedView(),
                                                       position,
                                                       getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position) {
        clearOldSelectedPosition();
        super.setSelection(position);
    }
}
