/*
 * Times intervals in whole seconds and keeps the last three results for each of two categories.
 * Start records a start time. Pee, Poo or Both records an end time, pushes the elapsed seconds
 * into one or both histories (newest first), redraws the result table and saves the histories to
 * the "Records" preferences. Saved histories are loaded when the activity is created. The start
 * time and counting flag go through the instance-state Bundle, so a timing in progress survives
 * recreation, and onResume sets the buttons from that flag.
 */
package com.jaltalin.mtesroh.pottytraining;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {
    /**
     * Sets the length of both histories and of the row labels; backup and restore write indices 0
     * to 2 directly, so they match only a size of 3.
     */
    private static final int ARRY_SIZE = 3;
    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState.
     */
    static final String START_TIME = "startTime";
    static final String FLG_COUNTING = "flgCounting";
    /**
     * Elapsed seconds per result; index 0 is the newest, and 0 is also what restore gives when
     * nothing was saved.
     */
    long[] toPee = new long[ARRY_SIZE];
    long[] toPoo = new long[ARRY_SIZE];
    private String[] itemName = new String[ARRY_SIZE];
    /**
     * Both times are whole seconds since the epoch, so differences are in seconds.
     */
    private long startTime;
    private long endTime;
    /**
     * True between a Start click and a result click; onResume uses it to pick the button state.
     */
    private boolean flgCounting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Make AdView
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Set row name
        itemName[0] = getString(R.string.row_name_this_time);
        itemName[1] = getString(R.string.row_name_the_last_time);
        itemName[2] = getString(R.string.row_name_the_last_time_but_one);

        // Must run before the show() at the end of onCreate so the first table shows the saved
        // histories.
        restore();
        final Button btnStart = findViewById(R.id.button1);
        final Button btnPee = findViewById(R.id.button2);
        final Button btnPoo = findViewById(R.id.button3);
        final Button btnBoth = findViewById(R.id.button4);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling Start and enabling the result buttons keeps a result from being
                // recorded without a start time.
                setStartTime();
                setFlgCounting(true);
                toggleBtn(false);
            }
        });

        btnPee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Elapsed time is endTime minus startTime; for example, a start of 1000 and an end
                // of 1125 store 125. backup() runs last, so the saved values include the new
                // entry.
                setEndTime();
                addDatum(toPee, endTime - startTime);
                show();
                setFlgCounting(false);
                toggleBtn(true);
                backup();
            }
        });

        btnPoo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEndTime();
                addDatum(toPoo, endTime - startTime);
                show();
                setFlgCounting(false);
                toggleBtn(true);
                backup();
            }
        });

        btnBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEndTime();
                addDatum(toPee, endTime - startTime);
                // The same elapsed value goes into both histories.
                addDatum(toPoo, endTime - startTime);
                show();
                setFlgCounting(false);
                toggleBtn(true);
                backup();
            }
        });

        // Create a table for showing result
        show();
    }

    // This operation transmits current time(second) to startTime
    private void setStartTime() {
        startTime = System.currentTimeMillis() / 1000;
    }


    // This operation transmits current time(second) to endTime
    private void setEndTime() {
        endTime = System.currentTimeMillis() / 1000;
    }

    // Shifts older results back by one and stores the new one first.
    private void addDatum(long[] result, long difference) {
        // Walks from the second-to-last slot down, so each value is copied before it is
        // overwritten; {5,3,1} plus 7 becomes {7,5,3}, and the oldest value drops off.
        for (int i = result.length - 2; i >= 0; i--) {
            result[i + 1] = result[i];
        }
        result[0] = difference;
    }

    // Show result on screen as a table
    private void show() {
        // Search for the TableLayout
        TableLayout tlRslt = findViewById(R.id.tblRslt);

        // remove all row except header row
        int numOfRow = tlRslt.getChildCount();
        // Child 0 is the header row; removing only the rows after it keeps repeated calls from
        // stacking duplicate rows.
        if (numOfRow >= 2) {
            tlRslt.removeViews(1, numOfRow - 1);
        }

        // populate table
        for (int i = 0; i < itemName.length; i++) {
            // Inflated with no parent; the layout params are given in the addView call below.
            TableRow tr = (TableRow)getLayoutInflater().
                    inflate(R.layout.tbl_rslt_row, null);

            TextView tv = tr.findViewById(R.id.item);
            tv.setText(itemName[i]);

            TextView tvToPee = tr.findViewById(R.id.pee);
            // For example, 3725 seconds gives hour 1, minute 2 and sec 5, shown as "1 : 02 ' 05".
            long hour = toPee[i] / 3600;
            long minute = (toPee[i] % 3600) / 60;
            long sec = (toPee[i] % 3600) % 60;
            // Values of 10 hours (36000 seconds) or more are shown as fixed text instead of the
            // real time.
            if (hour < 10) {
                tvToPee.setText(String.format("%01d", hour) + " : "
                        + String.format("%02d", minute) + " ' "
                        + String.format("%02d", sec));
            } else {
                tvToPee.setText("0:00'00");
            }

            TextView tvToPoo = tr.findViewById(R.id.poo);
            hour = toPoo[i] / 3600;
            minute = (toPoo[i] % 3600) / 60;
            sec = (toPoo[i] % 3600) % 60;
            if (hour < 10) {
                tvToPoo.setText(String.format("%01d", hour) + " : "
                        + String.format("%02d", minute) + " ' "
                        + String.format("%02d", sec));
            } else {
                tvToPoo.setText("0:00'00");
            }

            tlRslt.addView(tr, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * isOn true is the idle state, with only Start enabled; false is the counting state, with only
     * the result buttons enabled.
     */
    private void toggleBtn(boolean isOn) {
        final Button btnStart = findViewById(R.id.button1);
        final Button btnPee = findViewById(R.id.button2);
        final Button btnPoo = findViewById(R.id.button3);
        final Button btnBoth = findViewById(R.id.button4);

        if (isOn) {
            btnStart.setEnabled(true);
            btnPee.setEnabled(false);
            btnPoo.setEnabled(false);
            btnBoth.setEnabled(false);
        } else {
            btnStart.setEnabled(false);
            btnPee.setEnabled(true);
            btnPoo.setEnabled(true);
            btnBoth.setEnabled(true);
        }
    }

    private int getVersionCode() {
        // Stays 0 if the package lookup throws.
        int currentVersionCode = 0;
        final PackageManager packageManager = this.getPackageManager();

        try {
            final PackageInfo packageInfo = packageManager
                    .getPackageInfo(this.getPackageName(), 0);
            currentVersionCode = packageInfo.versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return currentVersionCode;
    }

    private void backup() {
        SharedPreferences preferences =
                getSharedPreferences("Records", MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        // The version code is stored together with the six history values.
        editor.putInt("version", getVersionCode());
        // ToPee
        editor.putLong("toPee_" + 0, toPee[0]);
        editor.putLong("toPee_" + 1, toPee[1]);
        editor.putLong("toPee_" + 2, toPee[2]);

        // ToPoo
        editor.putLong("toPoo_" + 0, toPoo[0]);
        editor.putLong("toPoo_" + 1, toPoo[1]);
        editor.putLong("toPoo_" + 2, toPoo[2]);
        // apply() writes the changes in the background without blocking the click handler.
        editor.apply();
    }

    private void restore() {
        SharedPreferences preferences =
                getSharedPreferences("Records", MODE_PRIVATE);

        // ToPee
        toPee[0] = preferences.getLong("toPee_" + 0 , 0);
        toPee[1] = preferences.getLong("toPee_" + 1 , 0);
        toPee[2] = preferences.getLong("toPee_" + 2 , 0);

        // ToPoo
        toPoo[0] = preferences.getLong("toPoo_" + 0 , 0);
        toPoo[1] = preferences.getLong("toPoo_" + 1 , 0);
        toPoo[2] = preferences.getLong("toPoo_" + 2 , 0);
    }
    private void setFlgCounting(boolean flgCounting) {
        this.flgCounting = flgCounting;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the activity is recreated, onResume runs after onRestoreInstanceState, so a
        // restored counting flag re-enables the result buttons.
        if (flgCounting) {
            toggleBtn(false);
        } else {
            toggleBtn(true);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // startTime is saved so an interval that is still running keeps its start; endTime is not
        // needed because each result click sets it again.
        savedInstanceState.putLong(START_TIME, startTime);
        savedInstanceState.putBoolean(FLG_COUNTING, flgCounting);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys that are absent give 0 and false, which is the idle state.
        startTime = savedInstanceState.getLong(START_TIME);
        flgCounting = savedInstanceState.getBoolean(FLG_COUNTING);

    }

}
