/*
 * Robolectric tests drive MainActivity by clicking its buttons, then check the text of the
 * three-row result table, which buttons are enabled, the saved preferences and the state after
 * recreation. The helpers read a cell by row and view id, click a view by id, and time an
 * interval: click start, advance Robolectric's clock, then click a result button. Each test begins
 * with the activity that the controller field builds. Tests that rebuild or recreate the activity
 * reassign the activity field, so the helpers read the newest instance.
 */
package com.jaltalin.mtesroh.pottytraining;

import static org.junit.Assert.assertEquals;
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
    /**
     * setup() takes the activity through creation to resumed, so its views exist and are laid out
     * before any test body runs.
     */
    private final ActivityController<MainActivity> controller =
            Robolectric.buildActivity(MainActivity.class).setup();
    private MainActivity activity = controller.get();

    private String cell(int row, int id) {
        TableLayout table = activity.findViewById(R.id.tblRslt);
        // Row 0 is the header, so rows 1 to 3 hold results, newest first. The id is searched
        // inside the given row because every row reuses the same ids.
        return ((TextView) table.getChildAt(row).findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void time(long seconds, int resultButton) {
        click(R.id.button1);
        // Advancing the shadow clock between the two clicks makes the recorded time exactly the
        // given number of seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        click(resultButton);
    }

    /**
     * start covers button1 only; results covers button2, button3 and button4 together.
     */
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
        assertTrue(table.getHeight() > 0);
        assertTrue(activity.findViewById(R.id.button4).getHeight() > 0);
    }

    @Test
    public void startEnablesOnlyTheResultButtons() {
        click(R.id.button1);
        assertEnabled(false, true);
    }

    @Test
    public void peeRecordsElapsedSecondsAndReturnsToStart() {
        time(65, R.id.button2);
        // 65 seconds is one minute and five seconds, shown as hours : minutes ' seconds.
        assertEquals("0 : 01 ' 05", cell(1, R.id.pee));
        assertEquals("0 : 00 ' 00", cell(1, R.id.poo));
        assertEnabled(true, false);
    }

    @Test
    public void pooRecordsInThePooColumn() {
        time(3725, R.id.button3);
        // 3725 seconds is 3600 + 120 + 5, which is one hour, two minutes and five seconds.
        assertEquals("1 : 02 ' 05", cell(1, R.id.poo));
        assertEquals("0 : 00 ' 00", cell(1, R.id.pee));
        assertEnabled(true, false);
    }

    @Test
    public void bothRecordsTheSameLengthInBothColumns() {
        time(7, R.id.button4);
        assertEquals("0 : 00 ' 07", cell(1, R.id.pee));
        assertEquals("0 : 00 ' 07", cell(1, R.id.poo));
        assertEnabled(true, false);
    }

    @Test
    public void newestResultGoesFirstAndOldestOfThreeIsDropped() {
        // Four results pass through three rows, so the 1-second result drops off the bottom.
        for (int seconds = 1; seconds <= 4; seconds++) {
            time(seconds, R.id.button2);
        }
        assertEquals(4, ((TableLayout) activity.findViewById(R.id.tblRslt)).getChildCount());
        assertEquals("0 : 00 ' 04", cell(1, R.id.pee));
        assertEquals("0 : 00 ' 03", cell(2, R.id.pee));
        assertEquals("0 : 00 ' 02", cell(3, R.id.pee));
    }

    @Test
    public void resultsPersistForANewActivity() {
        time(1, R.id.button4);
        time(2, R.id.button2);
        time(3, R.id.button2);
        SharedPreferences records = activity.getSharedPreferences("Records", Context.MODE_PRIVATE);
        // The pee and poo columns shift on their own. Only the first "both" result touched poo, so
        // poo index 0 still holds 1, while pee holds 3, 2 and 1, newest first.
        assertEquals(1, records.getInt("version", 0));
        for (int i = 0; i < 3; i++) {
            assertEquals(3 - i, records.getLong("toPee_" + i, -1));
            assertEquals(i == 0 ? 1 : 0, records.getLong("toPoo_" + i, -1));
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("0 : 00 ' 03", cell(1, R.id.pee));
        assertEquals("0 : 00 ' 02", cell(2, R.id.pee));
        assertEquals("0 : 00 ' 01", cell(3, R.id.pee));
        assertEquals("0 : 00 ' 01", cell(1, R.id.poo));
    }

    @Test
    public void runningTimingSurvivesRecreation() {
        click(R.id.button1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        // The start time must survive recreation, so the 10 seconds before plus the 5 seconds
        // after give 15.
        activity = controller.recreate().get();
        assertEnabled(false, true);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        click(R.id.button2);
        assertEquals("0 : 00 ' 15", cell(1, R.id.pee));
    }

    @Test
    public void tenHoursOrMoreShowsZeroInEitherColumn() {
        time(36000, R.id.button2);
        time(35999, R.id.button3);
        // 36000 seconds (ten hours) shows as the spaceless 0:00'00, while 35999 seconds still
        // formats normally.
        assertEquals("0:00'00", cell(1, R.id.pee));
        assertEquals("9 : 59 ' 59", cell(1, R.id.poo));
        time(36000, R.id.button3);
        assertEquals("0:00'00", cell(1, R.id.poo));
    }
}
