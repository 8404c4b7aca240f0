/*
 * Marker interface for consumer kinds, with no members. Jackson writes and reads the concrete
 * subtype through a "type" property using the names listed below. For example,
 * {"type":"condition"} maps to ConsumedByIf and {"type":"local"} to ConsumedByLocalAssignment.
 */
package com.jetbrains.recommenders.java.statics.model

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonSubTypes.Type
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type")
@JsonSubTypes(
    Type(value = ConsumedByNone::class, name = "none"),
    Type(value = ConsumedByArg::class, name = "argument"),
    Type(value = ConsumedByIf::class, name = "condition"),
    Type(value = ConsumedByFieldAssignment::class, name = "field"),
    Type(value = ConsumedByLocalAssignment::class, name = "local")
)
interface ConsumedBy {
}
