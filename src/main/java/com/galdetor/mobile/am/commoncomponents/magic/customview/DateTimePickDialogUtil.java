/*
 * Builds and shows a dialog with a DatePicker above a TimePicker, both seeded from one Calendar.
 * The positive button copies the pickers back into that Calendar and formats it into the EditText;
 * the negative button only closes the dialog.
 */
package com.galdetor.mobile.am.commoncomponents.magic.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.galdetor.mobile.agent.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog with a date picker and a 24-hour time picker; "设置" writes the picked date and time
 * into the EditText as "yyyy-MM-dd HH:mm".
 */
public class DateTimePickDialogUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	private final Activity activity;

	public DateTimePickDialogUtil(Activity activity) {
		this.activity = activity;
	}

	/** Opens on the EditText's current value, or on now when it holds none. */
	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		// Made once per dialog and shared by the parse below and the positive button, so the text
		// read and the text written use the same pattern.
		final SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
		final Calendar calendar = Calendar.getInstance();
		try {
			// Text that does not match the pattern, including an empty field, throws
			// ParseException and leaves the Calendar at the current time.
			calendar.setTime(format.parse(inputDate.getText().toString()));
		} catch (ParseException e) {
			// no date yet: start from now
		}
		final DatePicker datePicker = new DatePicker(activity);
		// Calendar.MONTH is zero-based like DatePicker's month, so it passes through unchanged.
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(datePicker);
		content.addView(timePicker);

		return new AlertDialog.Builder(activity)
				.setTitle(R.string.am_datetime_title)
				.setView(content)
				.setPositiveButton(R.string.am_datetime_set, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Seconds are set to 0 because the pattern has no seconds field.
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						inputDate.setText(format.format(calendar.getTime()));
					}
				})
				.setNegativeButton(R.string.am_datetime_cancel, null)
				.show();
	}
}
