/*
 * Robolectric tests that open each kind of native picker through AndroidPlugin.showPicker and
 * check the message that reaches Unity. Kind 0 is a list of rows, kind 1 a date and kind 2 a time
 * of day. Messages are read from the log under UnityPlayer.TAG, as "Object.ItemPicked(value)" or
 * "Object.PickerCanceled()". Each test first runs start, which pins the default zone and builds
 * the activity showPicker opens on, and restoreZone puts the machine's zone back afterwards.
 */
package ua.org.melnemex.unity.nativepicker;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.jalvifen.NWUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/** The native picker: Unity calls showPicker on the current activity and hears the pick. */
@RunWith(RobolectricTestRunner.class)
public class AndroidPluginTest {
    /**
     * Seconds, not milliseconds: the date picker takes and reports whole UTC seconds, so the
     * assertion expects this same value back.
     */
    private static final long MARCH_15_2024_UTC = 1710460800L;
    /**
     * Read when the instance is built, before start changes the zone. JUnit builds a new instance
     * for each test, so each test restores the zone it began with.
     */
    private final TimeZone defaultZone = TimeZone.getDefault();
    private final AndroidPlugin plugin = new AndroidPlugin();

    @Before
    public void start() {
        // A zone without daylight saving, so the date and time checks don't depend on the
        // machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei")); // UTC+8 all year
        Robolectric.buildActivity(NWUnityPlayerActivity.class).setup();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(defaultZone);
    }

    /** Presses a button of the picker that is showing and returns what reached Unity. */
    private static String press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs any work the click posted to the main looper, so the message is logged before the
        // log is read.
        ShadowLooper.idleMainLooper();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(UnityPlayer.TAG);
        // Takes the last entry, so messages from earlier pickers in the same test are ignored. If
        // nothing was logged, get throws IndexOutOfBoundsException.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void listPickerReportsTheCheckedRow() {
        plugin.showPicker(0, new ArrayList<>(Arrays.asList("Easy", "Normal", "Hard")), 1, "Picker");
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The initial value 1 must check the second row, "Normal".
        assertEquals(1, list.getCheckedItemPosition());
        // Checks row 2, "Hard", before OK, so the reported value is the new row index and not the
        // initial one.
        list.performItemClick(list.getChildAt(2), 2, 2);

        assertEquals("Picker.ItemPicked(2)", press(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void dateAndTimePickersReportTheirValueInUtcSeconds() {
        plugin.showPicker(1, null, MARCH_15_2024_UTC, "Picker");
        assertEquals("Picker.ItemPicked(" + MARCH_15_2024_UTC + ")", press(DialogInterface.BUTTON_POSITIVE));

        // 13 * 3600 + 45 * 60 = 49500, the time 13:45 as seconds after midnight.
        plugin.showPicker(2, null, 13 * 3600 + 45 * 60, "Picker");
        assertEquals("Picker.ItemPicked(49500)", press(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2, ShadowLog.getLogsForTag(UnityPlayer.TAG).size()); // no PickerCanceled after a pick
    }

    @Test
    public void datesAndTimesWhoseUtcOffsetDiffersFromTodaysOpenAndReportAsGiven() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin")); // UTC+1 in winter, UTC+2 in summer
        // The zone's offset is +1 in January and +2 in July. In both cases the picker must show
        // day 15 and report the exact seconds it was given.
        for (long day : new long[] {1705276800L, 1721001600L}) { // 15 January and 15 July 2024, UTC
            plugin.showPicker(1, null, day, "Picker");
            assertEquals(15, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getDayOfMonth());
            assertEquals("Picker.ItemPicked(" + day + ")", press(DialogInterface.BUTTON_POSITIVE));
        }

        // A bare time of day falls on 1 January 1970, when this zone's offset differs from
        // today's. The reported value must still be 49500.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore")); // UTC+7:30 in 1970, where a time of day lies; UTC+8 now
        plugin.showPicker(2, null, 13 * 3600 + 45 * 60, "Picker");
        assertEquals("Picker.ItemPicked(49500)", press(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void cancellingAPickerReportsPickerCanceled() {
        plugin.showPicker(0, new ArrayList<>(Arrays.asList("Easy", "Hard")), 0, "Picker");
        assertEquals("Picker.PickerCanceled()", press(DialogInterface.BUTTON_NEGATIVE));

        plugin.showPicker(1, null, MARCH_15_2024_UTC, "Date");
        assertEquals("Date.PickerCanceled()", press(DialogInterface.BUTTON_NEGATIVE));

        plugin.showPicker(2, null, 0, "Time");
        // Closing the dialog without pressing a button must also count as a cancel.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        // Exactly three messages, one per picker, so the third comes from the dismissal.
        assertEquals(3, ShadowLog.getLogsForTag(UnityPlayer.TAG).size());
        assertEquals("Time.PickerCanceled()", ShadowLog.getLogsForTag(UnityPlayer.TAG).get(2).msg);
    }
}
