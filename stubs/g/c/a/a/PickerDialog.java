package g.c.a.a;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import g.c.a.a.a.c_2;
import g.c.a.a.c.a;

/**
 * Stand-in for the list-picker dialog library: an AlertDialog listing the items' names. A single
 * choice reports the tapped item; a multiple choice shows checkboxes and reports the checked items
 * on OK.
 */
public final class PickerDialog {
    private PickerDialog() {
    }

    public static AlertDialog show(Context context, String title, List<a> items, boolean multiple, c_2 listener) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).f;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        if (multiple) {
            boolean[] checked = new boolean[names.length];
            builder.setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                List<a> picked = new ArrayList<>();
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) picked.add(items.get(i));
                }
                listener.a(picked, -1);
            });
            builder.setNegativeButton(android.R.string.cancel, null);
        } else {
            builder.setItems(names, (dialog, which) -> listener.b(items.get(which), which));
        }
        return builder.show();
    }
}
