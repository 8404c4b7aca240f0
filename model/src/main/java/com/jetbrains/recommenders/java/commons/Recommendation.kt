/*
 * Pairs a proposal with its Probability; mapKey swaps the proposal and keeps the probability.
 */
package com.jetbrains.recommenders.java.commons

/**
 * A proposal with its probability; recommendations are ordered by probability.
 */
data class Recommendation<T>(val proposal: T, val probability: Probability) : Comparable<Recommendation<T>> {
    /**
     * Only the probability counts, so two different proposals of equal probability compare as 0
     * though equals is false.
     */
    override fun compareTo(other: Recommendation<T>) = probability.compareTo(other.probability)

    fun <R> mapKey(transform: (T) -> R) = Recommendation(transform(proposal), probability)

    companion object {
        @JvmStatic
        fun <T> of(proposal: T, probability: Double) = Recommendation(proposal, Probability(probability))
    }
}
