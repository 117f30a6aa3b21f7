/*
 * Describes an item parsed by Gson: price and productId are readable outside but not settable
 * there, while effect stays private and shows only in equals, hashCode and toString.
 */
package com.evraDor.model.bean

import com.google.gson.annotations.SerializedName

class Iap {
	@SerializedName("effect") private var effect: Int? = null
	@SerializedName("price") var price: String? = null
		private set
	@SerializedName("product_id") var productId: String? = null
		private set

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is Iap) return false

		// Equality and hashing use the same three fields, so equal items always get equal hashes.
		return effect == other.effect && price == other.price && productId == other.productId
	}

	override fun hashCode(): Int {
		var result = effect?.hashCode() ?: 0
		result = 31 * result + (price?.hashCode() ?: 0)
		result = 31 * result + (productId?.hashCode() ?: 0)

		return result
	}

	override fun toString(): String {
		return "Iap(effect=$effect, price=$price, productId=$productId)"
	}
}
