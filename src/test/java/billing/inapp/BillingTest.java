/*
 * Robolectric tests of the billing classes against a Store that records how many SKUs each
 * getSkuDetails call carries and can fail one chosen call. They check that a 45-SKU request is
 * split into batches of at most twenty and reported once. They also check that a failing batch
 * yields only an error, and that a bad JSON entry surfaces as BillingException. The remaining
 * tests cover the cache key format, how an inventory merges, and how MainThreadExecutor runs tasks
 * on and off the main thread.
 */
package billing.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.RequestListener;

import store.BillingServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /** The store stand-in, with the sizes of the batches it was asked and an error for one batch. */
    private static class Store extends BillingServiceStandIn {
        final List<Integer> batches = new ArrayList<>();
        /**
         * -1 matches no call number, so by default no batch fails.
         */
        int failingBatch = -1;

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
            // The size is recorded before delegating, so batches lists every call in order.
            batches.add(skus.getStringArrayList("ITEM_ID_LIST").size());
            Bundle result = super.getSkuDetails(apiVersion, packageName, type, skus);
            // batches.size() is the 1-based number of this call; on a match the response code
            // becomes the nonzero 6.
            if (batches.size() == failingBatch) result.putInt("RESPONSE_CODE", 6);
            return result;
        }
    }

    private static class Listener implements RequestListener<SkuDetailsResult> {
        final List<SkuDetailsResult> results = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void onSuccess(SkuDetailsResult result) {
            results.add(result);
        }

        @Override
        public void onError(int response, Exception e) {
            errors.add(response);
        }
    }

    private static String json(String sku) {
        return "{\"productId\":\"" + sku + "\",\"price\":\"$1\",\"title\":\"T\",\"description\":\"D\"}";
    }

    /** A request for 45 SKUs that the store knows. */
    private static SkuDetailsRequest request(Store store, Listener listener) {
        List<String> skus = new ArrayList<>();
        // SKUs sku100 to sku144, each given details the store can return.
        for (int i = 0; i < 45; i++) {
            skus.add("sku" + (100 + i));
            store.putDetails("sku" + (100 + i), json("sku" + (100 + i)));
        }
        SkuDetailsRequest request = new SkuDetailsRequest(ProductTypes.IN_APP, skus);
        // The listener is a public field, set after construction.
        request.listener = listener;
        return request;
    }

    @Test
    public void skuDetailsAreAskedInBatchesOfTwentyAndReportedOnce() throws Exception {
        Store store = new Store();
        Listener listener = new Listener();
        request(store, listener).fetchDetails(store, "zx.adb.mitv");
        // 45 SKUs split as 20, 20 and the remaining 5.
        assertEquals(Arrays.asList(20, 20, 5), store.batches);
        assertEquals(1, listener.results.size());
        assertEquals(45, listener.results.get(0).list.size());
        // All batches arrive as one result in request order, so index 44 is sku144.
        assertEquals("sku144", listener.results.get(0).list.get(44).productId);
        assertTrue(listener.errors.isEmpty());
    }

    @Test
    public void anErrorInABatchIsReportedWithoutSuccess() throws Exception {
        Store store = new Store();
        // The second of the three calls fails.
        store.failingBatch = 2;
        Listener listener = new Listener();
        request(store, listener).fetchDetails(store, "zx.adb.mitv");
        // Only the failing code is reported, and no partial result reaches onSuccess.
        assertEquals(Arrays.asList(6), listener.errors);
        assertTrue(listener.results.isEmpty());
    }

    @Test
    public void anEntryThatIsNotJsonFails() throws Exception {
        Store store = new Store();
        SkuDetailsRequest request = request(store, new Listener());
        // sku120 is index 20, so its unparseable details fall in the second batch.
        store.putDetails("sku120", "not json");
        try {
            request.fetchDetails(store, "zx.adb.mitv");
            // fetchDetails must throw instead of returning.
            fail();
        } catch (BillingException expected) {
        }
    }

    @Test
    public void theCacheKeyIsTheTypeAndTheSortedSkus() {
        // A single SKU is written bare after the type.
        assertEquals("inapp_a", new SkuDetailsRequest("inapp", Arrays.asList("a")).cacheKey());
        // Several SKUs are sorted and bracketed, so c, a, b becomes [a,b,c].
        assertEquals("subs_[a,b,c]", new SkuDetailsRequest("subs", Arrays.asList("c", "a", "b")).cacheKey());
    }

    @Test
    public void anInventoryMergesAllButItsAutoRenewingEntries() {
        BillingModel.Inventory inventory = new BillingModel.Inventory();
        // A fresh inventory holds one entry per product type.
        assertEquals(ProductTypes.ALL.size(), inventory.byType.size());
        BillingModel.OwnedItem renewing = new BillingModel.OwnedItem(ProductTypes.SUBSCRIPTION, true);
        inventory.byType.put(ProductTypes.SUBSCRIPTION, renewing);
        BillingModel.Inventory other = new BillingModel.Inventory();
        inventory.mergeFrom(other);
        assertSame(other.byType.get(ProductTypes.IN_APP), inventory.byType.get(ProductTypes.IN_APP));
        // Entries from other replace this inventory's, except the auto-renewing subscription,
        // which stays the same object.
        assertSame(renewing, inventory.byType.get(ProductTypes.SUBSCRIPTION));
    }

    @Test
    public void theMainThreadExecutorRunsHereAtOnceAndPostsFromElsewhere() throws Exception {
        MainThreadExecutor executor = new MainThreadExecutor(new Handler(Looper.getMainLooper()));
        AtomicInteger runs = new AtomicInteger();
        // Called on the main thread, the task runs inside execute.
        executor.execute(runs::incrementAndGet);
        assertEquals(1, runs.get());

        Runnable posted = runs::incrementAndGet, cancelled = () -> runs.addAndGet(100);
        Thread other = new Thread(() -> {
            executor.execute(posted);
            executor.execute(cancelled);
        });
        other.start();
        other.join();
        // Tasks from another thread are posted, so neither has run when that thread ends.
        assertEquals(1, runs.get());
        executor.cancel(cancelled);
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling before the looper runs removes the second task, so only 1 is added, not 100.
        assertEquals(2, runs.get());
    }
}
