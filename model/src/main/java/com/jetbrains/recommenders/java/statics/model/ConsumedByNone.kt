package com.jetbrains.recommenders.java.statics.model

/**
 * A singleton: the value is not consumed, and every such use is equal.
 */
object ConsumedByNone: ConsumedBy {
    override fun toString() = "none"
}
