/*
 * toString omits index, so two parameters of one method print alike yet compare unequal.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.IMethodName

data class DefinedByParam(val method: IMethodName, val index: Int): DefinedBy {
    override fun toString(): String {
        return method.toString()
    }
}
