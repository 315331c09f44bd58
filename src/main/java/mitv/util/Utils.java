/*
 * Helpers used by the activity: loading the ADB key pair from two files, closing a resource
 * without failing, and keeping presets as one JSON array string in default shared preferences
 * under PRESETS_KEY. Every preset operation (find, remove, list, compare) parses the whole string
 * again through parsePresets, so all of them follow the same parse rules. removePreset does not
 * edit the text; it rebuilds a new array with presetToJson.
 */
package mitv.util;

import android.content.Context;

import androidx.preference.PreferenceManager;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tananaev.adblib.AdbCrypto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adb.shell.KeyPairHelper;
import adb.shell.NameCodePair;
import adb.shell.PresetItem;
import picker.PickerItem;

/**
 * Key files, closing, preset JSON and the app's stored values.
 */
public final class Utils {
    /**
     * The shared-preferences key that savePresets writes the presets JSON under and loadPresets
     * reads it from.
     */
    public static final String PRESETS_KEY = "presets";

    private Utils() {
    }

    /** The key pair that KeyGenerationTask wrote to dir, or null when it is missing or unreadable. */
    public static AdbCrypto loadKeyPair(File dir) {
        try {
            // Both files must load. Any exception, such as a missing file, becomes null, which
            // makes MainActivity.onCreate start key generation instead of connecting.
            return AdbCrypto.loadAdbKeyPair(new KeyPairHelper(), new File(dir, "private.key"), new File(dir, "public.key"));
        } catch (Exception e) {
            return null;
        }
    }

    /** False for null; otherwise closes, ignoring an IOException, and returns true. */
    public static boolean closeQuietly(Closeable closeable) {
        if (closeable == null) return false;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
        return true;
    }

    /** The presets stored as one JSON array of {name, items: [{name, code}]}. */
    public static List<PresetItem> parsePresets(String json) {
        List<PresetItem> presets = new ArrayList<>();
        // Null or empty text gives an empty list instead of a parse error.
        if (json == null || json.isEmpty()) return presets;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject preset = array.getJSONObject(i);
                // getJSONArray, getString and getInt throw when a key is missing, so one malformed
                // preset ends the whole parse.
                JSONArray items = preset.getJSONArray("items");
                List<NameCodePair> pairs = new ArrayList<>();
                for (int j = 0; j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    pairs.add(new NameCodePair(item.getString("name"), item.getInt("code")));
                }
                presets.add(new PresetItem(preset.getString("name"), pairs));
            }
        } catch (JSONException e) {
            // The error stops the loop but keeps presets already added, so JSON that breaks part
            // way yields the presets before the bad one. Text such as "[{" gives nothing because
            // the array itself fails to parse.
            e.printStackTrace();
        }
        return presets;
    }

    public static JSONObject presetToJson(PresetItem preset) throws JSONException {
        JSONArray items = new JSONArray();
        for (NameCodePair pair : preset.items) {
            items.put(new JSONObject().put("name", pair.name).put("code", pair.code));
        }
        return new JSONObject().put("name", preset.name).put("items", items);
    }

    public static PresetItem findPreset(String json, String name) {
        for (PresetItem preset : parsePresets(json)) {
            // The name match is exact and case-sensitive, and the first match wins, so a later
            // duplicate is never returned.
            if (preset.name.equals(name)) return preset;
        }
        return null;
    }

    /** The presets JSON without the one of this name. */
    public static String removePreset(String json, String name) {
        JSONArray array = new JSONArray();
        for (PresetItem preset : parsePresets(json)) {
            // Every preset with the name is skipped, so duplicates are all removed. An unknown
            // name gives back all presets rewritten by presetToJson.
            if (preset.name.equals(name)) continue;
            try {
                array.put(presetToJson(preset));
            } catch (JSONException e) {
                // A preset that fails to serialize is dropped and the rest are kept.
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /** One picker item per preset, named as the preset. */
    public static List<PickerItem> listPresets(String json) {
        List<PickerItem> items = new ArrayList<>();
        for (PresetItem preset : parsePresets(json)) {
            items.add(new PickerItem(preset.name));
        }
        return items;
    }

    /** True unless the named preset exists and holds exactly the current name and code pairs. */
    public static boolean isPresetChanged(String json, String name, List<NameCodePair> current) {
        PresetItem preset = findPreset(json, name);
        // A missing preset or a different count means changed. Checking the count first matters
        // because the loop below only looks up current names, so it could not notice extra stored
        // pairs.
        if (preset == null || preset.items.size() != current.size()) return true;
        Map<String, Integer> codes = new HashMap<>();
        for (NameCodePair pair : preset.items) {
            // When names repeat in the stored preset, the later code overwrites the earlier one.
            codes.put(pair.name, pair.code);
        }
        for (NameCodePair pair : current) {
            Integer code = codes.get(pair.name);
            // Each current pair needs its name with an equal code. For example, stored backlight
            // 40 against current 41 returns true. code is unboxed only after the null check.
            if (code == null || code != pair.code) return true;
        }
        return false;
    }

    public static void savePresets(Context context, String json) {
        // apply() writes to disk in the background, but loadPresets in the same process sees the
        // new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PRESETS_KEY, json).apply();
    }

    public static String loadPresets(Context context) {
        // The empty default means no presets, which parsePresets turns into an empty list.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PRESETS_KEY, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
