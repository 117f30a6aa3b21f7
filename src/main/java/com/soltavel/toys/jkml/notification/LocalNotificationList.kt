/*
 * A concrete list type gives Gson a non-generic target for parsing the whole notification array.
 */
package com.soltavel.toys.jkml.notification

class LocalNotificationList : ArrayList<LocalNotificationItem>()
