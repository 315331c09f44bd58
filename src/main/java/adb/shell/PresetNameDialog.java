/*
 * Abstract base whose constructor builds and shows a text-entry dialog for a preset name, so
 * creating an instance displays it. Input is capped at 40 characters and prefilled with value when
 * non-null. The positive button saves through AddPresetClickListener; the negative button does
 * nothing.
 */
package adb.shell;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import zx.adb.mitv.R;

public abstract class PresetNameDialog {

    public PresetNameDialog(Context activity, String title, String positive_button_text, String value) {
        EditText et = new EditText(activity);
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(40);
        et.setFilters(FilterArray);
        if (value != null) {
            et.setText(value);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(et);

        builder.setTitle(title);
        builder.setPositiveButton(positive_button_text, new AddPresetClickListener(this, et));
        builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener(this));
        builder.show();
    }
}
