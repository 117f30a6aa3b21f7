/*
 * Gson model grouping the client config's five sub-objects, each read from its own JSON key and
 * possibly null.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClientV2(
    @SerializedName("ad")
    val ad: Ad?,
    @SerializedName("func")
    val func: Func?,
    @SerializedName("res")
    val res: Res?,
    @SerializedName("vip")
    val vip: Vip?,
    @SerializedName("feedback")
    val feedback: Feedback?
)
