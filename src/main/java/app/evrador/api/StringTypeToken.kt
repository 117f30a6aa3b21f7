package app.evrador.api

import com.google.gson.reflect.TypeToken

/** Gson type token for String values. */
class StringTypeToken : TypeToken<String>()
