package com.jetbrains.recommenders.java.commons.names

import com.fasterxml.jackson.annotation.JsonValue

/**
 * Base of the Vm names: equal by identifier, printed and written by Jackson as the identifier.
 */
abstract class VmName(@get:JsonValue override val identifier: String) : IName {
    override fun equals(other: Any?) =
        other is VmName && other.javaClass == javaClass && other.identifier == identifier

    override fun hashCode() = identifier.hashCode()

    override fun toString() = identifier
}
