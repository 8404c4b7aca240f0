/*
 * Holds a method name; toString prints only that method's string form.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.IMethodName

data class DefinedByReturn(val method: IMethodName): DefinedBy {
    override fun toString(): String {
        return method.toString()
    }
}
