/*
 * Exercises presets in MainActivity: saving the current control values under a typed name,
 * refusing empty and duplicate names, restoring a chosen preset and sending it to a TvStandIn, and
 * deleting several at once. save drives the name dialog through its EditText. names reads the list
 * back from storage with Utils.loadPresets and listPresets, so checks see what was persisted
 * rather than widget state. Stored presets outlive an activity within a test, which lets a restart
 * be checked.
 */
package zx.adb.mitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zx.adb.mitv.App.click;
import static zx.adb.mitv.App.dialog;
import static zx.adb.mitv.App.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mitv.util.Utils;
import tv.TvStandIn;

@RunWith(RobolectricTestRunner.class)
public class PresetTest {
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Save, a name typed into the name dialog, OK; returns that dialog. */
    private static AlertDialog save(MainActivity activity, String name) {
        activity.savePresetButton.performClick();
        AlertDialog nameDialog = dialog(R.string.preset_name);
        ((EditText) shadowOf(nameDialog).getView()).setText(name);
        click(nameDialog, DialogInterface.BUTTON_POSITIVE);
        return nameDialog;
    }

    private static List<String> names(MainActivity activity) {
        return Utils.listPresets(Utils.loadPresets(activity)).stream().map(item -> item.name).collect(Collectors.toList());
    }

    @Test
    public void saveStoresANewNameOnly() {
        MainActivity activity = start();
        activity.backlightBar.setProgress(30);
        AlertDialog first = save(activity, "Movie");
        // The name field's first input filter caps names at 40 characters.
        assertEquals(40, ((InputFilter.LengthFilter) ((EditText) shadowOf(first).getView()).getFilters()[0]).getMax());
        assertEquals("Movie", activity.presetButton.getText().toString());
        assertTrue(activity.presetButton.isEnabled() && activity.deletePresetButton.isEnabled());
        // A fresh save disables saving until a control changes, as the spdif click at the end of
        // the selection test shows.
        assertFalse(activity.savePresetButton.isEnabled());

        // An empty name is not saved: a new name dialog appears, distinct from the one just used.
        AlertDialog empty = save(activity, "");
        AlertDialog again = dialog(R.string.preset_name);
        assertTrue(again != null && again != empty);
        save(activity, "Movie");
        // Reusing a name shows the error_exist toast and still leaves a single stored preset.
        assertEquals(activity.getString(R.string.error_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Movie"), names(activity));

        MainActivity restarted = start();
        assertTrue(restarted.presetButton.isEnabled());
        // The first item of the stored preset holds the backlight value, so progress 30 comes back
        // as code 30 after a restart reloads presetsJson.
        assertEquals("30", String.valueOf(Utils.findPreset(restarted.presetsJson, "Movie").items.get(0).code));
    }

    @Test
    public void selectingAPresetSetsTheControlsAndSendsThem() throws Exception {
        // try-with-resources closes the TvStandIn even when an assertion fails; App.stop at the
        // end runs only on success.
        try (TvStandIn tv = new TvStandIn(0)) {
            MainActivity activity = App.startConnected(tv);
            activity.backlightBar.setProgress(40);
            activity.eq120Bar.setProgress(7);
            activity.spdifButton.setChecked(true);
            activity.hdrButton.setChecked(true);
            save(activity, "Movie");
            activity.backlightBar.setProgress(80);
            activity.eq120Bar.setProgress(15);
            activity.spdifButton.setChecked(false);
            activity.hdrButton.setChecked(false);
            save(activity, "Game");

            activity.presetButton.performClick();
            AlertDialog picker = dialog(R.string.select_preset);
            // Both presets are listed in save order, with Movie first.
            assertEquals(2, picker.getListView().getCount());
            assertEquals("Movie", picker.getListView().getItemAtPosition(0));
            shadowOf(picker).clickOnItem(0);
            assertEquals("Movie", activity.presetButton.getText().toString());
            assertEquals(40, activity.backlightBar.getProgress());
            assertEquals(7, activity.eq120Bar.getProgress());
            assertTrue(activity.spdifButton.isChecked() && activity.hdrButton.isChecked());
            assertEquals(R.drawable.hdr_on, shadowOf(activity.hdrButton.getBackground()).getCreatedFromResId());
            // Selecting sends the preset; the TV must end up holding 12 setting names before any
            // value is checked.
            waitFor(() -> tv.settings().size() == 12);
            assertEquals("40", tv.settings().get("picture_backlight"));
            // eq120 progress 7 arrives as "-3", the same offset of 10 seen for both equalizer bars
            // checked in these tests.
            assertEquals("-3", tv.settings().get("sound_equalizer_detail_120hz"));
            assertEquals("4", tv.settings().get("sound_spdif_type"));
            assertEquals("1", tv.settings().get("picture_list_hdr"));
            assertFalse(activity.savePresetButton.isEnabled());

            activity.spdifButton.performClick();
            assertTrue(activity.savePresetButton.isEnabled());
            App.stop(tv);
        }
    }

    @Test
    public void deletingSeveralPresetsResetsTheButtons() {
        MainActivity activity = start();
        save(activity, "Movie");
        activity.backlightBar.setProgress(50);
        save(activity, "Game");
        assertEquals(Arrays.asList("Movie", "Game"), names(activity));

        activity.deletePresetButton.performClick();
        AlertDialog picker = dialog(R.string.delete);
        // Checking items 0 and 1 and pressing OK deletes both presets. With none left, the two
        // buttons disable and the label falls back to select_preset.
        shadowOf(picker).clickOnItem(0);
        shadowOf(picker).clickOnItem(1);
        click(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.select_preset), activity.presetButton.getText().toString());
        assertFalse(activity.presetButton.isEnabled() || activity.deletePresetButton.isEnabled());
        assertEquals(Arrays.asList(), names(activity));
    }
}
