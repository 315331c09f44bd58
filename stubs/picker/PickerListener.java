package picker;

import java.util.List;

/**
 * Stand-in for the list-picker dialog library's listener: told which items the user picked.
 */
public interface PickerListener {
    /** Multiple choice: the checked items. */
    void onItemsPicked(List<PickerItem> items, int position);

    /** Single choice: the tapped item and its position. */
    void onItemPicked(PickerItem item, int position);
}
