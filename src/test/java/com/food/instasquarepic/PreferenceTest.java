/*
 * Checks that mPreference shows its title and summary in white. getView, given no convertView and
 * a ListView parent, builds and binds a fresh row, and the test reads the colour back from both
 * standard text views.
 */
package com.food.instasquarepic;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.food.instasquarepic.prefrence.mPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceTest {

    @Test
    public void boundTitleAndSummaryAreWhite() {
        mPreference preference = new mPreference(RuntimeEnvironment.getApplication());
        preference.setTitle("Title");
        preference.setSummary("Summary");
        // With a null convertView the row is created here rather than reused.
        View row = preference.getView(null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals(Color.WHITE, ((TextView) row.findViewById(android.R.id.title)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) row.findViewById(android.R.id.summary)).getCurrentTextColor());
    }
}
