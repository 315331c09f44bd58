package adb.shell;

import android.content.Context;

import java.util.List;

import mitv.util.Utils;
import zx.adb.mitv.MainActivity;
import zx.adb.mitv.R;

/**
 * Deletes presets, resetting the selected button when its preset is removed.
 */
public class PresetRemoveListener implements g.c.a.a.a.c_2 {
    public final MainActivity activity;

    public PresetRemoveListener(MainActivity activity) {
        this.activity = activity;
    }

    public void a(List<g.c.a.a.c.a> items, int position) {
        for (g.c.a.a.c.a preset : items) {
            if (activity.presetButton.getText().toString().equals(preset.f)) {
                activity.presetButton.setText(activity.getString(R.string.select_preset));
                activity.presetButton.setTag(activity.getString(R.string.select_preset));
                activity.savePresetButton.setEnabled(false);
            }
            // Removals are applied one by one in memory and saved once after the loop.
            activity.presetsJson = Utils.removePreset(activity.presetsJson, preset.f);
        }
        Context context = activity.getApplicationContext();
        String json = activity.presetsJson;
        Utils.savePresets(context, json);
        activity.presetsJson = json;
        // Both buttons are disabled once no presets remain.
        activity.presetButton.setEnabled(!Utils.listPresets(activity.presetsJson).isEmpty());
        activity.deletePresetButton.setEnabled(!Utils.listPresets(activity.presetsJson).isEmpty());
    }

    public void b(g.c.a.a.c.a preset, int position) {
        Context context = activity.getApplicationContext();
        // Saved before memory is updated, so storage and memory match after the call.
        String json = Utils.removePreset(activity.presetsJson, preset.f);
        Utils.savePresets(context, json);
        activity.presetsJson = json;
        if (activity.presetButton.getText().toString().equals(preset.f)) {
            activity.presetButton.setText(R.string.select_preset);
            activity.presetButton.setTag(activity.getString(R.string.select_preset));
            activity.savePresetButton.setEnabled(false);
        }
        activity.presetButton.setEnabled(!Utils.listPresets(activity.presetsJson).isEmpty());
        activity.deletePresetButton.setEnabled(!Utils.listPresets(activity.presetsJson).isEmpty());
    }
}
