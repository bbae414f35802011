package com.IXTENO.payment.googleplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
	 * Represents an in-app product's listing details.
	 */
	public final class SkuDetails {
		String sku;
		String json;
		String productId;
		String type;
		public String price;
		String title;
		String description;

	    /**
	     * Constructs a new sku detail class given item details in json format with its sku.
	     * @param sku the sku of the wanted item to be created as sku detail.
	     * @param jsonSkuDetails json formatted data from google play service.
	     * @throws JSONException if it cannot create json objects from the given data.
	     */
	    public SkuDetails(String sku, String jsonSkuDetails) throws JSONException {
	        this.sku = sku;
	        this.json = jsonSkuDetails;
	        JSONObject o = new JSONObject(this.json);
	        this.productId = o.optString("productId");
	        this.type = o.optString("type");
	        this.price = o.optString("price");
	        this.title = o.optString("title");
	        this.description = o.optString("description");
	    }

		@Override
		public String toString() {
			return "SkuDetails:" + this.json;
		}
	}
