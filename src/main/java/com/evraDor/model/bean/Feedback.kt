package com.evraDor.model.bean

import com.google.gson.annotations.SerializedName

/**
 * The account fields are private with no accessors, so they are visible only through equals,
 * hashCode and toString; supportEmail is the contact address.
 */
class Feedback {
	@SerializedName("office_account_id") private var officeAccountId: String? = null
	@SerializedName("office_account_name") private var officeAccountName: String? = null
	@SerializedName("support_email") var supportEmail: String? = null

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is Feedback) return false

		return officeAccountId == other.officeAccountId &&
			officeAccountName == other.officeAccountName &&
			supportEmail == other.supportEmail
	}

	/**
	 * The fields are hashed in the same order as equals, and a null field adds 0.
	 */
	override fun hashCode(): Int {
		var result = officeAccountId?.hashCode() ?: 0
		result = 31 * result + (officeAccountName?.hashCode() ?: 0)
		result = 31 * result + (supportEmail?.hashCode() ?: 0)

		return result
	}

	override fun toString(): String {
		return "Feedback(officeAccountId=$officeAccountId, officeAccountName=$officeAccountName, supportEmail=$supportEmail)"
	}
}
