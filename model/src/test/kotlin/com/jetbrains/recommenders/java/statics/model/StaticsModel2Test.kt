/*
 * Loads a StaticsModel2 for List whose root outcomes are qualified members, "invoke:" for methods
 * and "access:" for fields, with child nodes for enclosing-method words, parameter types and
 * invoked members. The tests set addAll(String) as the enclosing method and check rankings against
 * posteriors worked by hand: as loaded, with List.add observed, on a copy and after reset.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.QualifiedFieldName
import com.jetbrains.recommenders.java.commons.names.QualifiedMethodName
import com.jetbrains.recommenders.java.commons.names.VmMethodName
import com.jetbrains.recommenders.java.commons.names.VmTypeName
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Test

class StaticsModel2Test {
    private val list = VmTypeName.of("Ljava/util/List")
    private val add = QualifiedMethodName("add", list)
    private val clear = QualifiedMethodName("clear", list)
    /**
     * size is a field because its outcome starts with "access:".
     */
    private val size = QualifiedFieldName("size", list)

    // Prior add 0.5, size 0.3, clear 0.2; P(T | root) of each child follows the root's outcomes.
    private val net = """
        root | invoke:Ljava/util/List.add access:Ljava/util/List.size invoke:Ljava/util/List.clear | | 0.5 0.3 0.2
        enclos:add | T F | root | 0.8 0.2 0.1 0.9 0.2 0.8
        param:Ljava/lang/String | T F | root | 0.5 0.5 0.2 0.8 0.5 0.5
        invoke:Ljava/util/List.add | T F | root | 0.1 0.9 0.9 0.1 0.1 0.9
    """.trimIndent()

    /**
     * With rows for root outcomes add, size and clear, P(T) is 0.8, 0.1 and 0.2 for enclos:add,
     * 0.5, 0.2 and 0.5 for the String parameter, and 0.1, 0.9 and 0.1 for
     * invoke:Ljava/util/List.add.
     */
    private fun model() = StaticsModel2.load(net.byteInputStream(), list).apply {
        // addAll's words include add, the net's only word node, and its String parameter matches
        // the param node, so both are observed T.
        enclosingMethod = VmMethodName.of("Lcom/Foo", "addAll(Ljava/lang/String;)V")
    }

    private fun ranking(model: StaticsModel2) = model.recommend().map { it.proposal to it.probability.value }

    private fun assertRanking(expected: List<Pair<Any, Double>>, actual: List<Pair<Any, Double>>) {
        assertEquals(expected.map { it.first }, actual.map { it.first })
        expected.zip(actual).forEach { (e, a) -> assertEquals(e.second, a.second, 1e-9) }
    }

    @Test
    fun `ranks the root's outcomes given the enclosing method's words and parameter types`() {
        // add 0.5 * 0.8 * 0.5 = 0.2, size 0.3 * 0.1 * 0.2 = 0.006, clear 0.2 * 0.2 * 0.5 = 0.02
        val model = model()
        assertRanking(listOf(add to 0.2 / 0.226, clear to 0.02 / 0.226, size to 0.006 / 0.226), ranking(model))

        val explanation = model.explain()
        // The two T values are the word node and the parameter node.
        assertEquals(listOf("T", "T"), explanation.observations.values.toList())
        assertEquals(listOf(add, clear, size), explanation.recommendations.map { it.proposal })
    }

    @Test
    fun `observed members are evidence and are hidden, reset clears them`() {
        val model = model()
        // Observing List.add sets the invoke:Ljava/util/List.add node to T.
        model.observedMembers = setOf(VmMethodName.of("Ljava/util/List", "add(Ljava/lang/Object;)Z"))
        // add is hidden; size 0.006 * 0.9 = 0.0054 and clear 0.02 * 0.1 = 0.002 of 0.0274 in all
        assertRanking(listOf(size to 0.0054 / 0.0274, clear to 0.002 / 0.0274), ranking(model))
        // copies rank alike on nets of their own
        val copy = model.copy().apply { observedMembers = model.observedMembers; enclosingMethod = model.enclosingMethod }
        assertRanking(ranking(model), ranking(copy))
        assertNotSame(model.root, copy.root)
        // The tables are distinct arrays, so changing one model's table leaves the copy's alone.
        assertNotSame(model.root.probabilities, copy.root.probabilities)

        // With nothing observed every word and parameter node is F:
        // add 0.5 * 0.2 * 0.5 = 0.05, size 0.3 * 0.9 * 0.8 = 0.216, clear 0.2 * 0.8 * 0.5 = 0.08
        model.reset()
        // The invoke node has no evidence after reset, so it drops out of each product.
        assertRanking(listOf(size to 0.216 / 0.346, clear to 0.08 / 0.346, add to 0.05 / 0.346), ranking(model))
    }
}
