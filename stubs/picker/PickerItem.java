package picker;

/**
 * Stand-in for the list-picker dialog library's item: one named entry of the list.
 */
public class PickerItem {
    /** The name shown in the list. */
    public final String name;

    public PickerItem(String name) {
        this.name = name;
    }
}
