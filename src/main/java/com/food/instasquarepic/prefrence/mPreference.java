/*
 * A Preference whose title and summary text are drawn in white; its constructors only pass their
 * arguments through to the superclass. The default binding runs first, then both text views are
 * recoloured.
 */
package com.food.instasquarepic.prefrence;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class mPreference extends Preference {
    public mPreference(Context context) {
        super(context);
    }

    public mPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public mPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        TextView title = (TextView)view.findViewById(android.R.id.title);
        TextView summary = (TextView)view.findViewById(android.R.id.summary);

        title.setTextColor(Color.WHITE);
        summary.setTextColor(Color.WHITE);
    }
}
