/*
 * Applies a picked preset. It marks the preset as selected, moves each matching control to the
 * stored value and sends every stored setting through applySetting. Afterward the save button is
 * enabled only when isPresetChanged reports that the current settings differ from the stored
 * preset.
 */
package adb.shell;

import java.util.List;

import mitv.util.Utils;
import zx.adb.mitv.MainActivity;
import zx.adb.mitv.R;

public class PresetSelectListener implements picker.PickerListener {
    public final MainActivity activity;

    public PresetSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onItemsPicked(List<picker.PickerItem> preset, int position) {

    }

    public void onItemPicked(picker.PickerItem preset, int position) {
        activity.presetButton.setText(preset.name);
        activity.presetButton.setTag(preset.name);
        // findPreset's result is used without a check, so the picked name must exist in
        // presetsJson.
        for (NameCodePair item : Utils.findPreset(activity.presetsJson, preset.name).items) {
            switch (item.name) {
                case "picture_backlight":
                    activity.backlightBar.setProgress(item.code);
                    break;
                case "picture_contrast":
                    activity.contrastBar.setProgress(item.code);
                    break;
                case "picture_sharpness":
                    activity.sharpnessBar.setProgress(item.code);
                    break;
                case "picture_brightness":
                    activity.brightnessBar.setProgress(item.code);
                    break;
                case "picture_saturation":
                    activity.saturationBar.setProgress(item.code);
                    break;
                case "sound_spdif_type":
                    // Only code 4 counts as checked; any other value unchecks the button.
                    activity.spdifButton.setChecked(item.code == 4);
                    break;
                case "picture_list_hdr":
                    // Any positive code turns HDR on, and the background drawable follows the new
                    // checked state.
                    activity.hdrButton.setChecked(item.code > 0);
                    activity.hdrButton.setBackgroundResource(activity.hdrButton.isChecked() ? R.drawable.hdr_on : R.drawable.hdr_off);
                    break;
                case "sound_equalizer_detail_120hz":
                    // Equalizer bars hold the stored code shifted by 10: a stored -3 sets progress
                    // 7, and a stored 0 sets 10.
                    activity.eq120Bar.setProgress(item.code + 10);
                    break;
                case "sound_equalizer_detail_500hz":
                    activity.eq500Bar.setProgress(item.code + 10);
                    break;
                case "sound_equalizer_detail_1500hz":
                    activity.eq1500Bar.setProgress(item.code + 10);
                    break;
                case "sound_equalizer_detail_5000hz":
                    activity.eq5000Bar.setProgress(item.code + 10);
                    break;
                case "sound_equalizer_detail_10000hz":
                    activity.eq10000Bar.setProgress(item.code + 10);
                    break;
            }
            // Runs for every item, including names not matched above, which move no control but
            // are still applied.
            activity.applySetting(item.name, item.code, true);
        }
        activity.presetButton.setEnabled(!Utils.listPresets(activity.presetsJson).isEmpty());
        activity.savePresetButton.setEnabled(Utils.isPresetChanged(activity.presetsJson, activity.presetButton.getText().toString(), activity.getCurrentSettings()));
    }
}
