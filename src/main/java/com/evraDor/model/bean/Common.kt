/*
 * Maps JSON keyed objects to OfferV1 and Price values; outside code can read both maps but not
 * reassign them.
 */
package com.evraDor.model.bean

import com.google.gson.annotations.SerializedName

class Common {
	@SerializedName("offer_map") var offerMap: Map<String, OfferV1>? = null
		private set
	@SerializedName("price_map") var priceMap: Map<String, Price>? = null
		private set

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is Common) return false

		return offerMap == other.offerMap && priceMap == other.priceMap
	}

	override fun hashCode(): Int {
		// With both maps null the hash is 0; otherwise each map's hash feeds the 31-multiplier
		// chain.
		var result = offerMap?.hashCode() ?: 0
		result = 31 * result + (priceMap?.hashCode() ?: 0)

		return result
	}

	override fun toString(): String {
		return "Common(offerMap=$offerMap, priceMap=$priceMap)"
	}
}
