// Stand-in for the two-way grid library (not served): the type that reports item clicks.
package com.jess.ui;

import android.view.View;
import android.widget.Adapter;

public interface TwoWayAdapterView<T extends Adapter> {

    interface OnItemClickListener {
        void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
    }
}
