package com.jaltalin.mtesroh.pottytraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

// The app's package is instrumented so that its System.currentTimeMillis() follows Robolectric's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jaltalin.mtesroh.pottytraining")
public class MainActivityTest {
    private final ActivityController<MainActivity> controller =
            Robolectric.buildActivity(MainActivity.class).setup();
    private MainActivity activity = controller.get();

    private String cell(int row, int id) {
        TableLayout table = activity.findViewById(R.id.tblRslt);
        return ((TextView) table.getChildAt(row).findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void time(long seconds, int resultButton) {
        click(R.id.button1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        click(resultButton);
    }

    private void assertEnabled(boolean start, boolean results) {
        assertEquals(start, activity.findViewById(R.id.button1).isEnabled());
        for (int id : new int[] {R.id.button2, R.id.button3, R.id.button4}) {
            assertEquals(results, activity.findViewById(id).isEnabled());
        }
    }

    @Test
    public void launchShowsEmptyTableAndOnlyStart() {
        TableLayout table = activity.findViewById(R.id.tblRslt);
        assertEquals(4, table.getChildCount());
        TableRow header = (TableRow) table.getChildAt(0);
        assertEquals("Pee", ((TextView) header.getChildAt(1)).getText().toString());
        assertEquals("Poo", ((TextView) header.getChildAt(2)).getText().toString());
        String[] names = {"This time", "Last time", "Time before last"};
        for (int row = 1; row <= 3; row++) {
            assertEquals(names[row - 1], cell(row, R.id.item));
            assertEquals("0 : 00 ' 00", cell(row, R.id.pee));
            assertEquals("0 : 00 ' 00", cell(row, R.id.poo));
        }
        assertEnabled(true, false);
    }
}
