/*
 * Holds a constructor name; toString prints only that name's string form.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.IMethodName

data class DefinedByCtor(val constructor: IMethodName): DefinedBy {
    override fun toString(): String {
        return constructor.toString()
    }
}
