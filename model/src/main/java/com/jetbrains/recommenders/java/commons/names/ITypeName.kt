package com.jetbrains.recommenders.java.commons.names

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/**
 * A type such as "Ljava/util/List" (no trailing ';'), or "I" for a primitive.
 */
@JsonDeserialize(`as` = VmTypeName::class)
interface ITypeName : IName {
    /**
     * The part after the last '/', e.g. "List".
     */
    val className: String
}

/**
 * The type as it stands in a method descriptor: object and array-of-object types end with ';'.
 */
internal val ITypeName.descriptor: String
    get() = if (identifier.trimStart('[').startsWith("L")) "$identifier;" else identifier
