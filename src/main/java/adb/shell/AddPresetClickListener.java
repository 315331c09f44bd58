/*
 * Handles the positive button of the preset-name dialog by saving the activity's current settings
 * as a new named preset. A non-empty, unused name is added to the presets parsed from presetsJson.
 * The whole list is then rebuilt as a JSON array, stored, and copied into the activity's field and
 * buttons. An empty or duplicate name reopens the name dialog instead; only a duplicate also shows
 * a toast.
 */
package adb.shell;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;

import mitv.util.Utils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zx.adb.mitv.MainActivity;
import zx.adb.mitv.R;

public final class AddPresetClickListener implements DialogInterface.OnClickListener {
    public final PresetNameDialog owner;
    public final EditText input;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        final String name = input.getText().toString();
        // owner must be a MainActivity.AddPresetDialog; any other PresetNameDialog subclass fails
        // this cast.
        MainActivity.AddPresetDialog dialog = (MainActivity.AddPresetDialog) owner;
        if (!name.isEmpty()) {
            if (Utils.findPreset(dialog.activity.presetsJson, name) == null) {
                MainActivity activity = dialog.activity;
                Context context = activity.getApplicationContext();
                String presetsJson = activity.presetsJson;
                List<NameCodePair> items = activity.getCurrentSettings();
                List<PresetItem> presets = Utils.parsePresets(presetsJson);
                PresetItem preset = new PresetItem(name, items);

                presets.add(preset);
                // The array is rebuilt from every parsed preset plus the new one; a preset whose
                // JSON conversion fails is logged and left out of the saved text.
                JSONArray array = new JSONArray();
                Iterator<PresetItem> iterator = presets.iterator();

                while (iterator.hasNext()) {
                    preset = iterator.next();

                    try {
                        JSONObject presetJson = Utils.presetToJson(preset);
                        array.put(presetJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                String updated = array.toString();
                Utils.savePresets(context, updated);
                activity.presetsJson = updated;
                // The new preset becomes the selected one, and save is disabled because the preset
                // was built from the current settings.
                dialog.activity.presetButton.setText(name);
                dialog.activity.presetButton.setTag(name);
                dialog.activity.presetButton.setEnabled(true);
                dialog.activity.deletePresetButton.setEnabled(true);
                dialog.activity.savePresetButton.setEnabled(false);
                return;
            } else {
                Toast.makeText(dialog.activity.getApplicationContext(), dialog.activity.getString(R.string.error_exist), Toast.LENGTH_LONG).show();
            }
        }
        // Reached for an empty name or a taken one; an empty name reopens the dialog with no
        // message.
        dialog.activity.showPresetNameDialog(dialog.dialogInterface);
    }


    public AddPresetClickListener(PresetNameDialog owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

}
