/*
 * Type names equal by identifier; className cuts after the last '/', so a primitive such as "I"
 * keeps its whole identifier.
 */
package com.jetbrains.recommenders.java.commons.names

import com.fasterxml.jackson.annotation.JsonCreator

class VmTypeName @JsonCreator(mode = JsonCreator.Mode.DELEGATING) private constructor(identifier: String) :
    VmName(identifier), ITypeName {

    override val className: String
        get() = identifier.substringAfterLast('/')

    companion object {
        @JvmField
        val NULL: ITypeName = VmTypeName("Lnull")

        @JvmStatic
        fun of(identifier: String): ITypeName = VmTypeName(identifier)
    }
}
