package picker;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the list-picker dialog library: an AlertDialog listing the items' names. A single
 * choice reports the tapped item; a multiple choice shows checkboxes and reports the checked items
 * on OK.
 */
public final class PickerDialog {
    private PickerDialog() {
    }

    public static AlertDialog show(Context context, String title, List<PickerItem> items, boolean multiple, PickerListener listener) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).name;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        if (multiple) {
            boolean[] checked = new boolean[names.length];
            builder.setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                List<PickerItem> picked = new ArrayList<>();
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) picked.add(items.get(i));
                }
                listener.onItemsPicked(picked, -1);
            });
            builder.setNegativeButton(android.R.string.cancel, null);
        } else {
            builder.setItems(names, (dialog, which) -> listener.onItemPicked(items.get(which), which));
        }
        return builder.show();
    }
}
