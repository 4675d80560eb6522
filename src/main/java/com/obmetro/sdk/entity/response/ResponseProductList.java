/*
 * Builds a ProductInfo list from the product entry of the data object, whose keys become product
 * ids and whose values give name, summary, price and gold strings.
 */
package com.obmetro.sdk.entity.response;

import com.obmetro.sdk.entity.ProductInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ResponseProductList extends ResponseData {

	public List<ProductInfo> productList;

	public ResponseProductList(String rawResponse) {
		super(rawResponse);
	}

	public List<ProductInfo> getProductList() {
		return productList;
	}

	@Override
	public void parseData(JSONObject obj) {
		productList = new ArrayList<ProductInfo>();
		// The entry is read as text and parsed again, so both a nested object and a JSON string
		// work; a missing entry gives "", which fails to parse and leaves the list empty.
		String products = obj.optString("product");
		try {
			JSONObject json = new JSONObject(products);
			Iterator<String> iterator = json.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				JSONObject productObj = json.optJSONObject(key);
				String productName = productObj.optString("product_name", "");
				String price = productObj.optString("price", "");
				String summary = productObj.optString("summary", "");
				String gold = productObj.optString("gold", "");
				productList.add(new ProductInfo(key, productName, summary, price, gold));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
