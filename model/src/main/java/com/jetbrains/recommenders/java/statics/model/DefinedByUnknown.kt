package com.jetbrains.recommenders.java.statics.model

/**
 * A singleton: how the value was defined is not known.
 */
object DefinedByUnknown: DefinedBy {
    override fun toString() = "unknown"
}
