/*
 * Checks the preset helpers in Utils on a two-preset JSON: Movie, with backlight 40 and HDR 1, and
 * an empty Game. It covers parsing of empty or broken text, lookup and removal by name, and when a
 * list of current pairs counts as a change.
 */
package mitv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adb.shell.NameCodePair;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private static final String JSON = "[{\"name\":\"Movie\",\"items\":[{\"name\":\"picture_backlight\",\"code\":40},"
            + "{\"name\":\"picture_list_hdr\",\"code\":1}]},{\"name\":\"Game\",\"items\":[]}]";

    private static List<NameCodePair> pairs(int backlight, String hdrName, int hdr) {
        return Arrays.asList(new NameCodePair("picture_backlight", backlight), new NameCodePair(hdrName, hdr));
    }

    @Test
    public void parseTakesNothingFromNoTextOrBrokenJson() {
        assertTrue(Utils.parsePresets(null).isEmpty());
        assertTrue(Utils.parsePresets("").isEmpty());
        // Broken JSON gives an empty list instead of an exception.
        assertTrue(Utils.parsePresets("[{").isEmpty());
        // Game parses even with no items.
        assertEquals(2, Utils.parsePresets(JSON).size());
    }

    @Test
    public void findAndRemoveGoByName() {
        assertEquals(40, Utils.findPreset(JSON, "Movie").items.get(0).code);
        assertNull(Utils.findPreset(JSON, "News"));
        assertNull(Utils.findPreset(Utils.removePreset(JSON, "Movie"), "Movie"));
        // After Movie is removed, Game is first.
        assertEquals("Game", Utils.parsePresets(Utils.removePreset(JSON, "Movie")).get(0).name);
        // Removing an unknown name keeps both presets.
        assertEquals(2, Utils.parsePresets(Utils.removePreset(JSON, "News")).size());
    }

    @Test
    public void aPresetIsChangedUnlessItHoldsExactlyTheCurrentPairs() {
        // Equal pairs are unchanged.
        assertFalse(Utils.isPresetChanged(JSON, "Movie", pairs(40, "picture_list_hdr", 1)));
        assertTrue(Utils.isPresetChanged(JSON, "Movie", pairs(41, "picture_list_hdr", 1)));
        // Only the name differs from the stored pair here, yet that alone counts as a change.
        assertTrue(Utils.isPresetChanged(JSON, "Movie", pairs(40, "sound_spdif_type", 1)));
        // A shorter list fails the count check.
        assertTrue(Utils.isPresetChanged(JSON, "Movie", pairs(40, "picture_list_hdr", 1).subList(0, 1)));
        // An unknown preset always counts as changed.
        assertTrue(Utils.isPresetChanged(JSON, "News", pairs(40, "picture_list_hdr", 1)));
    }
}
