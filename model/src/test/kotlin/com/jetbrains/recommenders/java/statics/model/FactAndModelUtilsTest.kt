/*
 * Checks how facts build their feature names and split them into parts. Also checks how ModelUtils
 * reads a net from lines of "name | outcomes | parents | probabilities", groups nodes by the
 * prefix before ':', indexes them and finds the root, and how method names are split at camel case
 * and stemmed.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.IMethodName
import com.jetbrains.recommenders.java.commons.names.MethodSignature
import com.jetbrains.recommenders.java.commons.names.SimpleName
import com.jetbrains.recommenders.java.commons.names.VmMethodName
import com.jetbrains.recommenders.java.statics.model.ModelUtils.findRoot
import com.jetbrains.recommenders.java.statics.model.ModelUtils.groupByPrefix
import com.jetbrains.recommenders.java.statics.model.ModelUtils.indexed
import com.jetbrains.recommenders.java.statics.model.ModelUtils.splitCamelCaseAndStem
import com.jetbrains.recommenders.java.statics.model.ModelUtils.toSimpleMethodName
import org.eclipse.recommenders.jayes.BayesNet
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class FactAndModelUtilsTest {
    @Test
    fun `facts name the features`() {
        val ctor = VmMethodName.of("Ljava/util/ArrayList", "<init>(Ljava/lang/String;I)V")
        val def = DefCtorFact(3, ctor.toSimpleMethodName())
        // The simple signature keeps the name and parameter types and drops the declaring type and
        // return type.
        assertEquals("def:ctor:<init>(Ljava/lang/String;I)", def.name)
        // toString puts the fact's first argument before the name.
        assertEquals("3: def:ctor:<init>(Ljava/lang/String;I)", def.toString())
        assertEquals("ctor", def.part(1))
        // Negative indexes count from the end, -1 being the last of the three parts.
        assertEquals("<init>(Ljava/lang/String;I)", def.part(-1))
        assertNull(def.part(3))
        // Past the end, a positive index gives null but a negative one throws.
        assertThrows<IllegalArgumentException> { def.part(-4) }
        // The range includes 1 and excludes 3.
        assertEquals(listOf("ctor", "<init>(Ljava/lang/String;I)"), def.parts(1, 3).toList())

        val conditional = HelperInvokeOnIf(1, LocationIfFact(0), InvokeOnSelfFact(0, SimpleName.of("add")))
        assertEquals("conditional:location:if:invoke-self:add", conditional.name)
        // Part 1 is the whole nested location fact's name, not the next ':' piece.
        assertEquals("location:if", conditional.part(1))
        assertEquals("param-avail:I", ParamAvailFact(0, ctor.parameterTypes[1]).name)
        assertEquals(MethodSignature(SimpleName.of("<init>"), ctor.parameterTypes.toList()), ctor.toSimpleMethodName())
    }

    @Test
    fun `nets are loaded, grouped and indexed and their root found`() {
        // Each child's table "1 0 0 1" makes it T when root is a and F when root is b, its own
        // outcome varying fastest.
        val net = ModelUtils.load("root | a b | | 0.5 0.5\nenclose:get | T F | root | 1 0 0 1\nenclose:set | T F | root | 1 0 0 1".byteInputStream())
        // root has no ':', so it forms a group of its own.
        assertEquals(mapOf("root" to listOf("root"), "enclose" to listOf("enclose:get", "enclose:set")),
            net.groupByPrefix().mapValues { (_, nodes) -> nodes.map { it.name } })
        assertEquals(listOf("root", "enclose:get", "enclose:set"), net.indexed().keys.toList())
        assertEquals("root", net.findRoot().name)
        assertEquals("root", ModelUtils.empty().findRoot().name)
        // A net without nodes has no root and throws IllegalStateException.
        assertThrows<IllegalStateException> { BayesNet().findRoot() }
    }

    @Test
    fun `method names are split at camel case and stemmed`() {
        // The digit is dropped and "Bars" is stemmed to "bar"; the result is a set.
        assertEquals(setOf("get", "foo", "bar"), "getFooBars2".splitCamelCaseAndStem())
        assertEquals(setOf("<init>"), "<init>".splitCamelCaseAndStem())
        // Only the method's name is split, and here the result is a list.
        assertEquals(listOf("add", "item"), VmMethodName.of("Lcom/Foo", "addItems()V").splitCamelCaseAndStem())
        assertEquals(emptyList<String>(), (null as IMethodName?).splitCamelCaseAndStem())
    }
}
