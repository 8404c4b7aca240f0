/*
 * Reads the declaring type and name out of the identifier on each access, splitting at the first
 * ';' and then at the last '.' before it.
 */
package com.jetbrains.recommenders.java.commons.names

import com.fasterxml.jackson.annotation.JsonCreator

/**
 * Identifier such as "Ljava/lang/System.out;Ljava/io/PrintStream": declaring type, name and type.
 */
class VmFieldName @JsonCreator(mode = JsonCreator.Mode.DELEGATING) private constructor(identifier: String) :
    VmName(identifier), IFieldName {

    /**
     * For "Ljava/lang/System.out;Ljava/io/PrintStream" this gives "Ljava/lang/System", and name
     * gives "out".
     */
    override val declaringType: ITypeName
        get() = VmTypeName.of(identifier.substringBefore(';').substringBeforeLast('.'))

    override val name: String
        get() = identifier.substringBefore(';').substringAfterLast('.')

    companion object {
        @JvmStatic
        fun of(identifier: String): IFieldName = VmFieldName(identifier)

        // The interpolation relies on toString giving the identifier, as VmName's does.
        @JvmStatic
        fun of(declaringType: ITypeName, name: String, type: ITypeName): IFieldName =
            VmFieldName("$declaringType.$name;$type")
    }
}
