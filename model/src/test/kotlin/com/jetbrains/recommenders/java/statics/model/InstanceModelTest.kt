/*
 * Loads nets from text written to a temporary file. A net whose one parentless root has the
 * proposals as outcomes gives an InstanceModel; a net with one parentless node per proposal gives
 * an InstanceModel2. Each test assigns a query as the observations and compares the ranked names
 * and probabilities with posteriors worked by hand, then checks reset, copy, extra evidence and
 * the empty model.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.SimpleName
import com.jetbrains.recommenders.java.commons.names.VmMethodName
import com.jetbrains.recommenders.java.commons.names.VmTypeName
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class InstanceModelTest {
    private val list = VmTypeName.of("Ljava/util/List")

    // One parentless "root" whose outcomes are the proposals: an InstanceModel.
    private val single = """
        root | name:items name:size | | 0.6 0.4
        invoke-self:add | T F | root | 0.9 0.1 0.2 0.8
        enclose:get | T F | root | 0.3 0.7 0.6 0.4
        def:ctor:<init>() | T F | root | 0.5 0.5 0.25 0.75
    """.trimIndent()

    // One parentless node per proposal: an InstanceModel2.
    private val several = """
        p:name:items | F T | | 0.4 0.6
        p:name:size | F T | | 0.7 0.3
        invoke-self:add:p:name:items | F T | p:name:items | 0.8 0.2 0.1 0.9
        invoke-self:add:p:name:size | F T | p:name:size | 0.5 0.5 0.5 0.5
    """.trimIndent()

    /**
     * Invoking add, enclosing getItems and being built by ArrayList's no-argument constructor set
     * invoke-self:add, enclose:get and def:ctor:<init>() in the single net.
     */
    private val query = InstanceUsageQuery(
        list,
        setOf(VmMethodName.of("Ljava/util/List", "add(Ljava/lang/Object;)Z")),
        emptySet(),
        emptySet(),
        VmMethodName.of("Lcom/Foo", "getItems()Ljava/util/List;"),
        DefinedByCtor(VmMethodName.of("Ljava/util/ArrayList", "<init>()V")),
        ConsumedByNone
    )

    /**
     * Every call writes net.jbif in the same directory, so a second load overwrites the first
     * file.
     */
    private fun load(dir: Path, text: String) =
        InstanceModel.load(Files.writeString(dir.resolve("net.jbif"), text), list)

    private fun ranking(model: IInstanceModel) = model.recommend().map { it.proposal.toString() to it.probability.value }

    private fun assertRanking(expected: List<Pair<String, Double>>, actual: List<Pair<String, Double>>) {
        // Names must match in order, and probabilities within 1e-9.
        assertEquals(expected.map { it.first }, actual.map { it.first })
        expected.zip(actual).forEach { (e, a) -> assertEquals(e.second, a.second, 1e-9) }
    }

    @Test
    fun `ranks the proposals given the query`(@TempDir dir: Path) {
        val model = load(dir, single)
        model.observations = query
        // items 0.6 * 0.9 * 0.3 * 0.5 = 0.081, size 0.4 * 0.2 * 0.6 * 0.25 = 0.012
        assertRanking(listOf("items" to 0.081 / 0.093, "size" to 0.012 / 0.093), ranking(model))

        // A parameter type of the enclosing method is observed as available.
        val withParam = load(dir, "$single\nparam-avail:Ljava/lang/String | T F | root | 0.5 0.5 0.5 0.5") as InstanceModel
        // Only the enclosing method changes, to one with a String parameter, so that type becomes
        // available.
        withParam.observations = query.copy(enclosingMethod = VmMethodName.of("Lcom/Foo", "find(Ljava/lang/String;)V"))
        // The node's name carries the type without a trailing ';', as ITypeName identifiers do.
        assertEquals("T", withParam.collectEvidence().filterKeys { it.name.startsWith("param-avail") }.values.single())
    }

    @Test
    fun `a net with several parentless nodes ranks each proposal's own root`(@TempDir dir: Path) {
        // In several, each node's outcomes are F then T, so p:name:items has prior 0.6 of T.
        val model = load(dir, several)
        assertTrue(model is InstanceModel2)
        model.observations = query
        // items 0.6 * 0.9 / (0.6 * 0.9 + 0.4 * 0.2); size's child tells nothing
        assertRanking(listOf("items" to 0.54 / 0.62, "size" to 0.3), ranking(model))
        // reset drops the evidence, leaving the priors 0.6 and 0.3.
        model.reset()
        assertRanking(listOf("items" to 0.6, "size" to 0.3), ranking(model))
    }

    @Test
    fun `reset falls back to the prior and a copy is independent`(@TempDir dir: Path) {
        val model = load(dir, single) as InstanceModel
        model.observations = query
        // The copy gets the query too, so both rankings are compared under the same evidence.
        val copy = model.copy().apply { observations = query }
        assertRanking(ranking(model), ranking(copy))
        // The copy has a root node of its own.
        assertNotSame(model.root, copy.root)

        copy.reset()
        assertRanking(listOf("items" to 0.6, "size" to 0.4), ranking(copy))
        // Resetting the copy leaves the original's posterior untouched.
        assertRanking(listOf("items" to 0.081 / 0.093, "size" to 0.012 / 0.093), ranking(model))
    }

    @Test
    fun `an empty model recommends its single certain outcome`() {
        val model = InstanceModel.empty(list)
        assertTrue(model is InstanceModel)
        // The empty model's only outcome is the name "none".
        assertEquals(listOf(SimpleName.of("none")), model.recommend().map { it.proposal })
    }
}
