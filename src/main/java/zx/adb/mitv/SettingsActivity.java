/*
 * Hosts the app's preference screen. The activity inflates its layout, places SettingsFragment
 * into the settings container and turns on the action-bar Up button, which it handles like Back.
 * The fragment loads the preferences from XML and attaches edit-box binders, so the host dialog
 * takes one line and the port dialog takes digits only.
 */
package zx.adb.mitv;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import adb.shell.NumericEditInitializer;
import adb.shell.SingleLineEditInitializer;

public class SettingsActivity extends AppCompatActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // Added only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and replacing it again would throw away its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings, new SettingsFragment()).commit();
        }
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Sends Up through the back-press dispatcher, so leaving settings takes the same path
            // as the system back action.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat
    {
        public EditTextPreference hostPreference;
        public EditTextPreference portPreference;
        
        @Override
        public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
            // Must run before findPreference. Keys not yet inflated give null, and the chained
            // setOnBindEditTextListener calls below would then throw.
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
            (hostPreference = findPreference(getString(R.string.host_name))).setOnBindEditTextListener(SingleLineEditInitializer.INSTANCE);
            (portPreference = findPreference(getString(R.string.port_number))).setOnBindEditTextListener(NumericEditInitializer.INSTANCE);
            final CheckBoxPreference hwPreference = findPreference(getString(R.string.key_hardware_buttons));
        }
    }
}
