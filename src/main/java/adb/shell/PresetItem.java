/*
 * A named preset holding the setting name and code pairs it stores.
 */
package adb.shell;

import java.util.List;

public class PresetItem {
    public List<NameCodePair> items;
    public String name;

    public PresetItem(String name, List<NameCodePair> items) {
        this.items = items;
        this.name = name;
    }
}
