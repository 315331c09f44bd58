package billing.inapp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;

public interface BillingModel {

    interface InventoryCallback {
        void onInventory(Inventory inventory);
    }

    /**
     * Holds one owned-item entry for every product type in ProductTypes.ALL, keyed by type.
     */
    final class Inventory implements Iterable<OwnedItem> {

        public final Map<String, OwnedItem> byType = new HashMap<>();

        public Inventory() {
            for (String type : ProductTypes.ALL) {
                byType.put(type, new OwnedItem(type, false));
            }
        }

        /**
         * Only keys already present here are updated, so types unknown to this inventory are
         * ignored; entries marked auto-renewing keep their current value.
         */
        public void mergeFrom(Inventory in) {
            for (Map.Entry<String, OwnedItem> entry : byType.entrySet()) {
                if (entry.getValue().autoRenewing) {
                    continue;
                }
                OwnedItem item = in.byType.get(entry.getKey());
                if (item != null) {
                    entry.setValue(item);
                }
            }
        }

        @Override
        public Iterator<OwnedItem> iterator() {
            // Callers can iterate but not remove entries through this iterator.
            return Collections.unmodifiableCollection(byType.values()).iterator();
        }
    }

    final class SkuCache {
        public final Map<String, List<String>> skusByType = new HashMap<>();
        public final Set<String> seenSkus = new HashSet<>();

        public SkuCache() {
            for (String type : ProductTypes.ALL) {
                // Keys are the types from ProductTypes.ALL, each starting with an empty list.
                skusByType.put(type, new ArrayList<String>(5));
            }
        }
    }

    final class OwnedItem {
        public final String type;
        public final boolean autoRenewing;
        public final List<Purchase> purchases = new ArrayList<>();
        public final List<SkuDetails> details = new ArrayList<>();

        public OwnedItem(String type, boolean autoRenewing) {
            this.type = type;
            this.autoRenewing = autoRenewing;
        }
    }
}
