/*
 * Holds a Gson-mapped JSON object whose five nested parts are private with no accessors, so
 * outside code sees them only through equals, hashCode and toString, which all use every field.
 */
package com.evraDor.model.bean

import com.google.gson.annotations.SerializedName

class Client {
	@SerializedName("feedback") private var feedback: Feedback? = null
	@SerializedName("control") private var control: Control? = null
	@SerializedName("resource") private var resource: Resource? = null
	@SerializedName("single_vip_offer_list") private var singleVipOfferList: List<String>? = null
	@SerializedName("double_vip_offer_list") private var doubleVipOfferList: List<String>? = null

	override fun equals(other: Any?): Boolean {
		// Clients are equal only when each field matches by its own equals; lists compare element
		// by element in order, and two nulls count as equal.
		return if (this === other) true
		else if (other !is Client) false
		else feedback == other.feedback && control == other.control && resource == other.resource && singleVipOfferList == other.singleVipOfferList && doubleVipOfferList == other.doubleVipOfferList
	}

	override fun hashCode(): Int {
		// Null fields add 0, so a client with every field null hashes to 0.
		var result = feedback?.hashCode() ?: 0
		result = 31 * result + (control?.hashCode() ?: 0)
		result = 31 * result + (resource?.hashCode() ?: 0)
		result = 31 * result + (singleVipOfferList?.hashCode() ?: 0)
		result = 31 * result + (doubleVipOfferList?.hashCode() ?: 0)

		return result
	}

	override fun toString(): String {
		return "Client(feedback=$feedback, control=$control, resource=$resource, singleVipOfferList=$singleVipOfferList, doubleVipOfferList=$doubleVipOfferList)"
	}
}
