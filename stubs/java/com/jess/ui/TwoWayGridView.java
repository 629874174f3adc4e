// Stand-in for the two-way grid library (not served): the platform's GridView, reporting clicks
// through TwoWayAdapterView.OnItemClickListener.
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Scrolls only vertically here, unlike the library's grid, which can also scroll horizontally.
 */
public class TwoWayGridView extends GridView implements TwoWayAdapterView<ListAdapter> {

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(final TwoWayAdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(TwoWayGridView.this, view, position, id);
            }
        });
    }
}
