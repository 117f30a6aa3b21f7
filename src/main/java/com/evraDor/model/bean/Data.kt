/*
 * Has no properties, so Gson keeps none of the data object's fields.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep

@Keep
class Data
