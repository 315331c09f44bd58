/*
 * Parses one product's JSON into final fields. JSONObject.getString throws JSONException when
 * productId, price, title or description is missing. The type is not read from the JSON but passed
 * in by the caller.
 */
package billing.inapp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product's details as the billing service gives them in JSON.
 */
public class SkuDetails {
    public final String productId, price, title, description, type;

    public SkuDetails(String json, String type) throws JSONException {
        JSONObject object = new JSONObject(json);
        this.productId = object.getString("productId");
        this.price = object.getString("price");
        this.title = object.getString("title");
        this.description = object.getString("description");
        this.type = type;
    }
}
