/*
 * Wraps a probability so it orders by value and compares directly with a plain Double.
 */
package com.jetbrains.recommenders.java.commons

data class Probability(val value: Double) : Comparable<Probability> {
    override fun compareTo(other: Probability) = value.compareTo(other.value)

    operator fun compareTo(other: Double) = value.compareTo(other)

    override fun toString() = value.toString()
}
