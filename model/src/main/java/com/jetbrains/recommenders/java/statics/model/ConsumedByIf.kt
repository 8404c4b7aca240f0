/*
 * Singleton with no state, so every use shares one instance printing if().
 */
package com.jetbrains.recommenders.java.statics.model

object ConsumedByIf: ConsumedBy {
    override fun toString() = "if()"
}
