package zx.adb.mitv;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import e.b.c.j_2;
import e.m.b.r;
import e.q.f_2;
import e.q.i_2;

import adb.shell.NumericEditInitializer;
import adb.shell.SingleLineEditInitializer;

/**
 * Hosts the settings fragment and shows an Up button in the action bar.
 */
public class SettingsActivity extends j_2 {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            final r fragmentManager = this.k();
            final e.m.b.a fragmentTransaction = new e.m.b.a(fragmentManager);
            fragmentTransaction.e(R.id.settings, new SettingsFragment());
            fragmentTransaction.c();
        }
        final e.b.c.a actionBar = this.p();
        if (actionBar != null) {
            actionBar.m(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Handles the Up button and reports the item as consumed.
            i.a();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the preference screen from XML and attaches input rules to the host and port fields.
     */
    public static class SettingsFragment extends f_2
    {
        public EditTextPreference hostPreference;
        public EditTextPreference portPreference;
        
        @Override
        public void x0(final Bundle savedInstanceState, final String rootKey) {
            // The preference manager exists only after the fragment's onCreate; without it nothing
            // can be inflated.
            if (super.X == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            final e.q.j_2 preferenceManager = super.X;
            final Context preferenceManagerContext = this.n();
            // Flag set only while inflating and cleared afterwards, so defaults written during
            // inflation are committed together.
            preferenceManager.e = true;
            final i_2 inflater = new i_2(preferenceManagerContext, preferenceManager);
            // R is qualified because the fragment base class may hide it with a field of the same name
            final XmlResourceParser parser = preferenceManagerContext.getResources().getXml(zx.adb.mitv.R.xml.root_preferences);
            Preference screen;
            try {
                screen = inflater.c(parser, null);
            }
            finally {
                // The parser is closed even if inflation throws.
                parser.close();
            }
            final PreferenceScreen preferenceScreen = (PreferenceScreen)screen;
            screen = preferenceScreen;
            screen.v(preferenceManager);
            final SharedPreferences.Editor sharedPreferencesEditor = preferenceManager.d;
            // Commits any edits that inflation queued in one apply.
            if (sharedPreferencesEditor != null) {
                sharedPreferencesEditor.apply();
            }
            boolean isNewScreen = false;
            preferenceManager.e = false;
            Preference preference;
            // A non-null rootKey selects a nested screen, which must itself be a PreferenceScreen.
            if (rootKey != null) {
                preference = preferenceScreen.N(rootKey);
                if (!(preference instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
                }
            }
            else {
                preference = screen;
            }
            final PreferenceScreen checkPreferenceScreen = (PreferenceScreen)preference;
            final e.q.j_2 preferenceManager2 = super.X;
            final PreferenceGroup oldScreen = preferenceManager2.g;
            // Rebinding happens only on a change; the old screen is detached first.
            if (checkPreferenceScreen != oldScreen) {
                if (oldScreen != null) {
                    oldScreen.z();
                }
                preferenceManager2.g = checkPreferenceScreen;
                isNewScreen = true;
            }
            if (isNewScreen && checkPreferenceScreen != null) {
                super.Z = true;
                // Queues a single bind message, which is skipped if one is already pending, so
                // repeated calls do not bind twice.
                if (super.a0 && !super.c0.hasMessages(1)) {
                    super.c0.obtainMessage(1).sendToTarget();
                }
            }
            (this.hostPreference = (EditTextPreference)this.d(this.B(zx.adb.mitv.R.string.host_name))).X = SingleLineEditInitializer.INSTANCE;
            (this.portPreference = (EditTextPreference)this.d(this.B(zx.adb.mitv.R.string.port_number))).X = NumericEditInitializer.INSTANCE;
            // Looked up but not yet used here.
            final CheckBoxPreference hwPreference = (CheckBoxPreference)this.d(this.B(zx.adb.mitv.R.string.key_hardware_buttons));
        }
    }
}
