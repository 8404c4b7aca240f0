/*
 * Marker interface for definition kinds, with no members. Jackson writes and reads the concrete
 * subtype through a "type" property using the names listed below. For example, {"type":"param"}
 * maps to DefinedByParam, which also needs its method and index.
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
    Type(value = DefinedByUnknown::class, name = "unknown"),
    Type(value = DefinedByCtor::class, name = "ctor"),
    Type(value = DefinedByParam::class, name = "param"),
    Type(value = DefinedByReturn::class, name = "return"),
    Type(value = DefinedByField::class, name = "field")
)
interface DefinedBy {
}
