/*
 * Loads a StaticsModel whose child nodes name members: "m:" plus a signature of the model's type
 * for methods, and "f:" plus a field identifier for fields. It checks recommend's beliefs, the
 * failure on any other prefix and how normalizeNodeKey treats fields and methods.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.VmFieldName
import com.jetbrains.recommenders.java.commons.names.VmMethodName
import com.jetbrains.recommenders.java.commons.names.VmTypeName
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class StaticsModelTest {
    private val list = VmTypeName.of("Ljava/util/List")
    private val add = VmMethodName.of("Ljava/util/List", "add(Ljava/lang/Object;)Z")
    private val out = VmFieldName.of("Ljava/lang/System.out;Ljava/io/PrintStream")

    private val net = """
        root | true false | | 0.4 0.6
        m:add(Ljava/lang/Object;)Z | true false | root | 0.5 0.5 0.1 0.9
        f:Ljava/lang/System.out;Ljava/io/PrintStream | true false | root | 0.2 0.8 0.0 1.0
    """.trimIndent()

    @Test
    fun `recommends every member with its belief given the root`() {
        val model = StaticsModel.load(net.byteInputStream(), list)

        // The method key carries only the signature, yet comes back as a List method.
        assertEquals(setOf(add, out), model.members.toSet())
        val beliefs = model.recommend().associate { it.proposal to it.probability.value }
        // 0.5 is the true entry for root=true, not the marginal 0.4 * 0.5 + 0.6 * 0.1 = 0.26.
        assertEquals(0.5, beliefs.getValue(add), 1e-9)
        assertEquals(0.2, beliefs.getValue(out), 1e-9)
        assertTrue(StaticsModel.NULL.recommend().isEmpty())
    }

    @Test
    fun `node names without a known prefix fail and field keys drop the type`() {
        assertThrows<IllegalArgumentException> {
            StaticsModel.load("root | true false | | 0.4 0.6\nx:y | true false | root | 1 0 0 1".byteInputStream(), list)
        }
        // A field key keeps its declaring type and name, but its type becomes "Lnull", the
        // identifier of VmTypeName.NULL.
        assertEquals(VmFieldName.of("Ljava/lang/System.out;Lnull"), StaticsModel.normalizeNodeKey(out))
        assertEquals(add, StaticsModel.normalizeNodeKey(add))
    }
}
