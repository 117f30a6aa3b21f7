/*
 * Carries four nullable integer settings read by Gson; all are private without accessors, so they
 * can be observed only through equality, hashing and the string form.
 */
package com.evraDor.model.bean

import com.google.gson.annotations.SerializedName

class Control {
	@SerializedName("start_without_vip_probability") private var startWithoutVipProbability: Int? = null
	@SerializedName("second_start_without_vip_probability") private var secondStartWithoutVipProbability: Int? = null
	@SerializedName("start_vip_close_delay_show") private var startVipCloseDelayShow: Int? = null
	@SerializedName("second_vip_close_delay_show") private var secondVipCloseDelayShow: Int? = null

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is Control) return false

		// Equality needs all four values to match, with null equal only to null; Int? compares by
		// value, so boxing does not matter.
		return (startWithoutVipProbability == other.startWithoutVipProbability &&
			secondStartWithoutVipProbability == other.secondStartWithoutVipProbability &&
			startVipCloseDelayShow == other.startVipCloseDelayShow &&
			secondVipCloseDelayShow == other.secondVipCloseDelayShow)
	}

	override fun hashCode(): Int {
		// Worked example: values 1, 2, 3, 4 give ((1*31+2)*31+3)*31+4 = 31810, while all null
		// gives 0.
		var result = startWithoutVipProbability?.hashCode() ?: 0
		result = 31 * result + (secondStartWithoutVipProbability?.hashCode() ?: 0)
		result = 31 * result + (startVipCloseDelayShow?.hashCode() ?: 0)
		result = 31 * result + (secondVipCloseDelayShow?.hashCode() ?: 0)

		return result
	}

	override fun toString(): String {
		return "Control(startWithoutVipProbability=$startWithoutVipProbability, secondStartWithoutVipProbability=$secondStartWithoutVipProbability, startVipCloseDelayShow=$startVipCloseDelayShow, secondVipCloseDelayShow=$secondVipCloseDelayShow)"
	}
}
