/*
 * Marker interface with no members; SettingsDataV2 implements it, so it can be held under this
 * type.
 */
package com.evraDor.model.bean

interface SettingsData
