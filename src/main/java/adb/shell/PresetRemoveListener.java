/*
 * Deletes presets picked in a picker, by single or multiple selection. Each removed name is
 * dropped from the activity's presetsJson and the result is saved. If the preset button showed a
 * removed name, it falls back to the select_preset label and saving is disabled. Afterward the
 * preset and delete buttons are enabled only while at least one preset remains.
 */
package adb.shell;

import android.content.Context;

import java.util.List;

import mitv.util.Utils;
import zx.adb.mitv.MainActivity;
import zx.adb.mitv.R;

public class PresetRemoveListener implements picker.PickerListener {
    public final MainActivity activity;

    public PresetRemoveListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Removes each picked name in turn, resetting the button for the selected one, but saves only
     * once after the loop.
     */
    public void onItemsPicked(List<picker.PickerItem> items, int position) {
        for (picker.PickerItem preset : items) {
            if (activity.presetButton.getText().toString().equals(preset.name)) {
                activity.presetButton.setText(activity.getString(R.string.select_preset));
                activity.presetButton.setTag(activity.getString(R.string.select_preset));
                activity.savePresetButton.setEnabled(false);
            }
            activity.presetsJson = Utils.removePreset(activity.presetsJson, preset.name);
        }
        Context context = activity.getApplicationContext();
        String json = activity.presetsJson;
        Utils.savePresets(context, json);
        activity.presetsJson = json;
        // Example: removing both of two presets leaves an empty list, which disables the preset
        // and delete buttons.
        activity.presetButton.setEnabled(!Utils.listPresets(activity.presetsJson).isEmpty());
        activity.deletePresetButton.setEnabled(!Utils.listPresets(activity.presetsJson).isEmpty());
    }

    public void onItemPicked(picker.PickerItem preset, int position) {
        Context context = activity.getApplicationContext();
        String json = Utils.removePreset(activity.presetsJson, preset.name);
        Utils.savePresets(context, json);
        activity.presetsJson = json;
        if (activity.presetButton.getText().toString().equals(preset.name)) {
            activity.presetButton.setText(R.string.select_preset);
            activity.presetButton.setTag(activity.getString(R.string.select_preset));
            activity.savePresetButton.setEnabled(false);
        }
        activity.presetButton.setEnabled(!Utils.listPresets(activity.presetsJson).isEmpty());
        activity.deletePresetButton.setEnabled(!Utils.listPresets(activity.presetsJson).isEmpty());
    }
}
