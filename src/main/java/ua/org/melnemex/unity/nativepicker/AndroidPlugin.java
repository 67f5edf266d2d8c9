/*
 * Shows a native Android picker for Unity, either a single-choice list, a date or a time, and
 * reports the outcome to a Unity object by name through UnitySendMessage, as "ItemPicked" with a
 * value or "PickerCanceled" with an empty string. showPicker records the target object and builds
 * the dialog on the UI thread. This instance serves as the date, time and dismiss listener. Dates
 * and times travel as seconds, shifted by the device time zone so the picker shows the UTC fields
 * of those seconds.
 */
package ua.org.melnemex.unity.nativepicker;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class AndroidPlugin implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, DialogInterface.OnDismissListener {
    /**
     * Shared by every callback and overwritten by each showPicker call, so results go to whichever
     * object asked last.
     */
    String _callbackObject;
    DatePickerDialog _datePickerDialog;
    TimePickerDialog _timePickerDialog;

    /**
     * Mode 0 treats selectedItem as a list index, and modes 1 and 2 treat it as seconds since the
     * epoch. Any other mode shows nothing and sends nothing.
     */
    public void showPicker(final int mode, final ArrayList<String> items, final long selectedItem, String callbackObject) {
        _callbackObject = callbackObject;
        if (mode == 0) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String[] array = new String[items.size()];
                    items.toArray(array);

                    AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);

                    // The click listener is empty because the list view itself tracks the checked
                    // row, which the OK button reads.
                    builder.setSingleChoiceItems(array, (int) selectedItem, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int selectedItem) {

                        }
                    });

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int selectedItem) {
                            // Sends the checked row's index as text, so picking the third item
                            // sends "2".
                            String int_position = String.valueOf(((AlertDialog) dialogInterface).getListView().getCheckedItemPosition());
                            UnityPlayer.UnitySendMessage(_callbackObject, "ItemPicked", int_position);
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int selectedItem) {
                            cancel();
                        }
                    });

                    // Without this, a back press or outside tap would close the list without
                    // sending either message.
                    builder.setCancelable(false);
                    builder.create();
                    builder.show();
                }
            });
        } else if (mode == 1) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Subtracting the zone offset makes local fields equal the UTC fields of the
                    // input. At UTC+2, an input of 0 gives local 1970-01-01 00:00.
                    Date date = new Date(selectedItem * 1000 - TimeZone.getDefault().getOffset(selectedItem * 1000));
                    // Date.getYear counts from 1900, and getMonth is zero-based like the picker's
                    // month.
                    _datePickerDialog = new DatePickerDialog(UnityPlayer.currentActivity, AndroidPlugin.this, date.getYear() + 1900, date.getMonth(), date.getDate());
                    _datePickerDialog.setOnDismissListener(AndroidPlugin.this);
                    _datePickerDialog.show();
                }
            });
        } else if (mode == 2) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Date date = new Date(selectedItem * 1000 - TimeZone.getDefault().getOffset(selectedItem * 1000));
                    _timePickerDialog = new TimePickerDialog(UnityPlayer.currentActivity, AndroidPlugin.this, date.getHours(), date.getMinutes(), DateFormat.is24HourFormat(UnityPlayer.currentActivity));
                    _timePickerDialog.setOnDismissListener(AndroidPlugin.this);
                    _timePickerDialog.show();
                }
            });
        }
    }


    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Detaching first stops the dismiss that follows a selection from also sending
        // PickerCanceled.
        _timePickerDialog.setOnDismissListener(null);
        // Sends seconds since midnight, so 14:30 becomes 52200.
        long offset = hourOfDay * 60 * 60 + minute * 60;
        String string_offset = String.valueOf(offset);
        UnityPlayer.UnitySendMessage(_callbackObject, "ItemPicked", string_offset);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        _datePickerDialog.setOnDismissListener(null);
        Date d = new Date(year - 1900, monthOfYear, dayOfMonth);
        // Reverses the shift in showPicker: the chosen day's local midnight plus the zone offset
        // gives the seconds of that day's UTC midnight.
        String string_offset = String.valueOf((d.getTime() + TimeZone.getDefault().getOffset(d.getTime())) / 1000);
        UnityPlayer.UnitySendMessage(_callbackObject, "ItemPicked", string_offset);
    }


    // called when a date or time picker dialog is closed without a selection
    @Override
    public void onDismiss(DialogInterface dialog) {
        cancel();
    }

    void cancel() {
        UnityPlayer.UnitySendMessage(_callbackObject, "PickerCanceled", "");
    }
}
