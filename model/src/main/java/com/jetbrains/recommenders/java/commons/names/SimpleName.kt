package com.jetbrains.recommenders.java.commons.names

/**
 * A member's name without its declaring type or signature.
 */
data class SimpleName(val name: String) : Comparable<SimpleName> {
    override fun compareTo(other: SimpleName) = name.compareTo(other.name)

    override fun toString() = name

    companion object {
        @JvmStatic
        fun of(name: String) = SimpleName(name)
    }
}
