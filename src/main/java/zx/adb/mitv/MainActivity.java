/*
 * Shows sliders and toggles for the TV's picture and sound settings, sends each user change as a
 * global setting through the current AdbSession, and manages named presets of those values.
 * onCreate builds the views and loads presets. It then either starts key generation on a new
 * thread or calls connect() at once. connect() shows a progress dialog and opens the session on
 * another thread. Its outcome arrives through the public methods onConnectionError,
 * onConnectionFailed, onStatusUpdated and onDisconnected. session, busy and pendingTask are
 * volatile or atomic because other threads touch them. applySetting re-enables the save button
 * whenever the current values differ from the preset named on the preset button.
 */
package zx.adb.mitv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import adb.shell.ActivityHost;
import adb.shell.AdbConnectTask;
import adb.shell.AdbSession;
import adb.shell.ConnectedListener;
import adb.shell.ConnectionFailedTask;
import adb.shell.ErrorDialog;
import adb.shell.FinishOnCancelListener;
import adb.shell.FinishOnClickListener;
import adb.shell.IgnoreResultListener;
import adb.shell.KeyGenerationTask;
import adb.shell.NameCodePair;
import adb.shell.PolicyAcceptListener;
import adb.shell.PresetNameDialog;
import adb.shell.PresetRemoveListener;
import adb.shell.PresetSelectListener;
import adb.shell.ProgressDialogTask;
import adb.shell.TouchGuardListener;
import com.google.android.gms.ads.MobileAds;
import mitv.util.Utils;
import picker.PickerDialog;

/**
 * The TV's picture and sound controls and the presets; each change is sent to the TV over ADB.
 */
public class MainActivity extends AppCompatActivity implements ActivityHost, SeekBar.OnSeekBarChangeListener {
    /** Bar settings in the order of {@link #bars}; the last five are equalizer bands. */
    private static final String[] BAR_SETTINGS = {"picture_backlight", "picture_contrast", "picture_sharpness",
            "picture_brightness", "picture_saturation", "sound_equalizer_detail_120hz", "sound_equalizer_detail_500hz",
            "sound_equalizer_detail_1500hz", "sound_equalizer_detail_5000hz", "sound_equalizer_detail_10000hz"};
    /**
     * Equalizer bars run from 0 to 20, and the value sent is progress minus 10. So the middle
     * position sends 0, and the two ends send -10 and 10.
     */
    private static final int EQUALIZER_OFFSET = 10;

    /**
     * Request code for SettingsActivity; onActivityResult ignores results that carry any other
     * code.
     */
    public static int requestCode = 1;

    /**
     * All preset lists and comparisons read this string, not preferences directly.
     */
    public String presetsJson;
    public Button presetButton, deletePresetButton, savePresetButton;
    public SeekBar backlightBar, contrastBar, sharpnessBar, brightnessBar, saturationBar;
    public SeekBar eq120Bar, eq500Bar, eq1500Bar, eq5000Bar, eq10000Bar;
    public CompoundButton spdifButton;
    public ToggleButton hdrButton;
    public TextView statusText;
    /** Shell output, appended from the reader thread. */
    public final StringBuffer shellOutput = new StringBuffer();
    /**
     * Replaced by connect() and cleared by onConnectionFailed. Readers copy it to a local first
     * because another thread may change it between two reads.
     */
    public volatile AdbSession session;
    /**
     * Set by connect() and cleared by onConnectionFailed or onStatusUpdated; App.connected waits
     * for it to be false.
     */
    public final AtomicBoolean busy = new AtomicBoolean();
    /**
     * connect() runs it once to show the dialog. onConnectionFailed runs it a second time, if it
     * is still set, and then drops it.
     */
    public volatile ProgressDialogTask pendingTask;
    /**
     * Read from preferences at start; while false, onCreate shows the policy dialog, and declining
     * or cancelling it is handled by the finish listeners.
     */
    public boolean policyAccepted;
    /**
     * The ten sliders in BAR_SETTINGS order. An index below 5 is a picture bar; the rest are
     * equalizer bands.
     */
    private SeekBar[] bars;
    /** Set once the drop of the current session is shown, since both worker threads report it. */
    private boolean disconnectShown;

    /** Told when the user confirms an ErrorDialog. */
    public interface OkListener {
        void onOk();
    }

    /** An OkListener that runs call() on OK. */
    public interface DialogCallback extends OkListener {
        void call();

        @Override
        default void onOk() {
            // Lets an implementation with only call(), such as ConnectionFailedCallback, be passed
            // wherever an OkListener is wanted.
            call();
        }
    }

    /**
     * Carries the activity to listeners; onDisconnected hands one to ConnectedListener.
     */
    public static class ActivityCallback {
        public final MainActivity activity;

        public ActivityCallback(MainActivity activity) {
            this.activity = activity;
        }
    }

    /** Asks for a name and saves the current settings under it (AddPresetClickListener). */
    public static class AddPresetDialog extends PresetNameDialog {
        public final MainActivity activity;
        /**
         * The dialog this one was opened from, or null when the save button opens it.
         */
        public final DialogInterface dialogInterface;

        public AddPresetDialog(MainActivity activity, DialogInterface dialogInterface) {
            super(activity, activity.getString(R.string.preset_name), activity.getString(R.string.save), null);
            this.activity = activity;
            this.dialogInterface = dialogInterface;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        presetButton = findViewById(R.id.preset_button);
        deletePresetButton = findViewById(R.id.delete_preset_button);
        savePresetButton = findViewById(R.id.save_preset_button);
        // Each field is assigned inside the array initializer, so bars[i] and the named field are
        // the same view, and the order matches BAR_SETTINGS.
        bars = new SeekBar[]{backlightBar = findViewById(R.id.backlight_bar), contrastBar = findViewById(R.id.contrast_bar),
                sharpnessBar = findViewById(R.id.sharpness_bar), brightnessBar = findViewById(R.id.brightness_bar),
                saturationBar = findViewById(R.id.saturation_bar), eq120Bar = findViewById(R.id.eq120_bar),
                eq500Bar = findViewById(R.id.eq500_bar), eq1500Bar = findViewById(R.id.eq1500_bar),
                eq5000Bar = findViewById(R.id.eq5000_bar), eq10000Bar = findViewById(R.id.eq10000_bar)};
        spdifButton = findViewById(R.id.spdif_button);
        hdrButton = findViewById(R.id.hdr_button);
        statusText = findViewById(R.id.status_text);

        presetsJson = Utils.loadPresets(this);
        presetButton.setText(R.string.select_preset);
        presetButton.setTag(getString(R.string.select_preset));
        // The preset and delete buttons are usable only when stored presets exist. Save starts
        // disabled until a user change makes it differ from a preset.
        presetButton.setEnabled(!Utils.listPresets(presetsJson).isEmpty());
        deletePresetButton.setEnabled(presetButton.isEnabled());
        savePresetButton.setEnabled(false);

        TouchGuardListener guard = new TouchGuardListener(this);
        for (int i = 0; i < bars.length; i++) {
            // Picture bars span 0 to 100; equalizer bars span 0 to 20 around EQUALIZER_OFFSET.
            bars[i].setMax(i < 5 ? 100 : 2 * EQUALIZER_OFFSET);
            bars[i].setOnSeekBarChangeListener(this);
            // One guard object handles touches on every bar and on the three buttons below.
            bars[i].setOnTouchListener(guard);
        }
        spdifButton.setOnTouchListener(guard);
        hdrButton.setOnTouchListener(guard);
        presetButton.setOnTouchListener(guard);
        // S/PDIF on sends 4 and off sends 0. This is not from a preset, so the save button is
        // checked again.
        spdifButton.setOnClickListener(v -> applySetting("sound_spdif_type", spdifButton.isChecked() ? 4 : 0, false));
        hdrButton.setBackgroundResource(R.drawable.hdr_off);
        hdrButton.setOnClickListener(v -> {
            // The background follows the checked state before 1 or 0 is sent.
            hdrButton.setBackgroundResource(hdrButton.isChecked() ? R.drawable.hdr_on : R.drawable.hdr_off);
            applySetting("picture_list_hdr", hdrButton.isChecked() ? 1 : 0, false);
        });
        // The list is rebuilt on each click, so the picker reflects the current presetsJson. The
        // select and delete pickers differ only in title, listener and the boolean flag.
        presetButton.setOnClickListener(v -> PickerDialog.show(this, getString(R.string.select_preset),
                Utils.listPresets(presetsJson), false, new PresetSelectListener(this)));
        deletePresetButton.setOnClickListener(v -> PickerDialog.show(this, getString(R.string.delete),
                Utils.listPresets(presetsJson), true, new PresetRemoveListener(this)));
        savePresetButton.setOnClickListener(v -> showPresetNameDialog(null));

        MobileAds.initialize(this, IgnoreResultListener.INSTANCE);
        policyAccepted = preferences().getBoolean(getString(R.string.pol), false);
        if (!policyAccepted) {
            new AlertDialog.Builder(this).setTitle(R.string.policy_title).setMessage(R.string.policy)
                    .setPositiveButton(R.string.accept, new PolicyAcceptListener(this))
                    .setNegativeButton(R.string.decline, new FinishOnClickListener(this))
                    .setOnCancelListener(new FinishOnCancelListener(this)).show();
        }
        // With no stored key pair, key generation runs on a background thread and connect() is not
        // called here. onKeyPairAcknowledged is the method that connects afterwards.
        if (Utils.loadKeyPair(getFilesDir()) == null) {
            new Thread(new KeyGenerationTask(this)).start();
        } else {
            connect();
        }
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    private String host() {
        // Empty when the host was never set in settings.
        return preferences().getString(getString(R.string.host_name), "");
    }

    private int port() {
        String port = preferences().getString(getString(R.string.port_number), "");
        // An empty port setting means 5555. Integer.parseInt throws NumberFormatException on a
        // value that is not a number.
        return port.isEmpty() ? 5555 : Integer.parseInt(port);
    }

    /** Opens a session to the host and port of the settings; AdbConnectTask dismisses the progress dialog. */
    public void connect() {
        String host = host();
        int port = port();
        // Reset so the drop of the new session can show its dialog once.
        disconnectShown = false;
        busy.set(true);
        pendingTask = new ProgressDialogTask(this, getString(R.string.connecting), host + ":" + port, true);
        pendingTask.run();
        // The field is replaced before the connect thread starts, so applySetting and the
        // callbacks already see the new session.
        session = new AdbSession(this, host, port);
        new Thread(new AdbConnectTask(session)).start();
    }

    public void onConnectionError(AdbSession adbSession, Exception e) {
        // May be called off the UI thread, so the failure handling is posted with runOnUiThread.
        // The session and exception arguments are not used.
        runOnUiThread(new ConnectionFailedTask(this));
    }

    public void onConnectionFailed() {
        // Runs the pending task a second time, then clears state so applySetting stops sending and
        // a new connect() can start.
        if (pendingTask != null) pendingTask.run();
        pendingTask = null;
        busy.set(false);
        session = null;
    }

    public void onStatusUpdated() {
        busy.set(false);
    }

    public void onDisconnected() {
        // The status text changes on every report. Only the first report per connection shows the
        // reconnect dialog.
        statusText.setText(R.string.disconnected);
        if (disconnectShown) return;
        disconnectShown = true;
        ErrorDialog.show(this, getString(R.string.disconnected), getString(R.string.reconnect), false,
                new ConnectedListener(new ActivityCallback(this)));
    }

    public void onDialogConfirmed() {
        connect();
    }

    public void onKeyPairAcknowledged() {
        connect();
    }

    public void applySetting(String name, int code, boolean fromPreset) {
        AdbSession adbSession = session;
        // The local copy keeps the session from turning null between the check and the call. With
        // no session, nothing is sent, but the save button is still updated. The code is sent as a
        // decimal string.
        if (adbSession != null) adbSession.putGlobalSetting(name, String.valueOf(code));
        if (!fromPreset) {
            // With the placeholder text on the preset button, findPreset finds nothing unless a
            // preset has that name, so any user change enables save.
            savePresetButton.setEnabled(Utils.isPresetChanged(presetsJson, presetButton.getText().toString(), getCurrentSettings()));
        }
    }

    public List<NameCodePair> getCurrentSettings() {
        List<NameCodePair> settings = new ArrayList<>();
        for (int i = 0; i < bars.length; i++) {
            // Equalizer progress is shifted back by the offset. For example, progress 13 on the
            // 500 Hz bar gives 3, the same value onProgressChanged sends. The list ends up with
            // twelve pairs.
            settings.add(new NameCodePair(BAR_SETTINGS[i], bars[i].getProgress() - (i < 5 ? 0 : EQUALIZER_OFFSET)));
        }
        settings.add(new NameCodePair("sound_spdif_type", spdifButton.isChecked() ? 4 : 0));
        settings.add(new NameCodePair("picture_list_hdr", hdrButton.isChecked() ? 1 : 0));
        return settings;
    }

    /** Opens the preset name dialog; AddPresetClickListener calls it again after a name it can't save. */
    public void showPresetNameDialog(DialogInterface dialogInterface) {
        new AddPresetDialog(this, dialogInterface);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made from code are neither sent nor compared with the preset.
        if (!fromUser) return;
        // The bar's position in bars is the index into BAR_SETTINGS.
        int i = Arrays.asList(bars).indexOf(seekBar);
        applySetting(BAR_SETTINGS[i], progress - (i < 5 ? 0 : EQUALIZER_OFFSET), false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item opens settings, since the menu holds only one.
        startActivityForResult(new Intent(this, SettingsActivity.class), requestCode);
        return true;
    }

    @Override
    protected void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        AdbSession adbSession = session;
        if (request != requestCode) return;
        // With no session, returning from settings always tries to connect again.
        if (adbSession == null) {
            connect();
        } else if (!adbSession.host.equals(host()) || adbSession.port != port()) {
            // The drop's dialog connects again with the new values.
            adbSession.close();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses open error dialogs, then closes the session. closeQuietly returns without
        // doing anything when the session is null.
        ErrorDialog.dismissAll();
        Utils.closeQuietly(session);
        super.onDestroy();
    }
}
