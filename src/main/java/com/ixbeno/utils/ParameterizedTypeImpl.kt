/*
 * A hand-built ParameterizedType such as List<M>, which lets Gson parse generic containers whose
 * element class is known only at runtime. Its owner type is always null, so it can describe only
 * top-level types.
 */
package com.ixbeno.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ParameterizedTypeImpl(
    private val raw: Class<*>,
    private var args: Array<Type>
) : ParameterizedType {

    constructor(raw: Class<*>, arg: Type) : this(raw, arrayOf(arg))

    override fun getActualTypeArguments(): Array<Type> {
        return args
    }

    override fun getOwnerType(): Type? {
        return null
    }

    override fun getRawType(): Type {
        return raw
    }
}
