/*
 * Checks that Jackson writes an InstanceUsageQuery with every name as its bare identifier and each
 * definition and use as an object tagged by a "type" property. It also checks that reading back
 * gives an equal query, or a value of the same class.
 */
package com.jetbrains.recommenders.java.statics.model

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.jetbrains.recommenders.java.commons.names.VmFieldName
import com.jetbrains.recommenders.java.commons.names.VmMethodName
import com.jetbrains.recommenders.java.commons.names.VmTypeName
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class QueryJsonTest {
    /**
     * The Kotlin module lets Jackson build the data classes through their constructors.
     */
    private val mapper = jacksonObjectMapper()
    private val list = VmTypeName.of("Ljava/util/List")
    private val add = VmMethodName.of("Ljava/util/List", "add(Ljava/lang/Object;)Z")
    private val field = VmFieldName.of("Lcom/Foo.items;Ljava/util/List")

    @Test
    fun `a query is written with its type tags and read back`() {
        val query = InstanceUsageQuery(list, setOf(add), setOf(field), emptySet(),
            VmMethodName.of("Lcom/Foo", "fill(I)V"), DefinedByParam(add, 0), ConsumedByFieldAssignment(field))
        val json = mapper.writeValueAsString(query)
        // The expected string fixes the property order, writes names as plain strings through
        // @JsonValue and writes an empty set as [].
        assertEquals(
            """{"type":"Ljava/util/List","methodInvokes":["Ljava/util/List.add(Ljava/lang/Object;)Z"],""" +
                """"fieldReads":["Lcom/Foo.items;Ljava/util/List"],"fieldWrites":[],"enclosingMethod":"Lcom/Foo.fill(I)V",""" +
                """"definedBy":{"type":"param","method":"Ljava/util/List.add(Ljava/lang/Object;)Z","index":0},""" +
                """"consumedBy":{"type":"field","field":"Lcom/Foo.items;Ljava/util/List"}}""",
            json)
        // Reading back yields names equal by class and identifier, since the name interfaces
        // deserialize as their Vm classes.
        assertEquals(query, mapper.readValue<InstanceUsageQuery>(json))
    }

    @Test
    fun `every kind of definition and use keeps its tag`() {
        val definedBy = mapOf(DefinedByUnknown to "unknown", DefinedByCtor(add) to "ctor",
            DefinedByParam(add, 1) to "param", DefinedByReturn(add) to "return", DefinedByField(field) to "field")
        definedBy.forEach { (value, tag) ->
            val json = mapper.writeValueAsString(value)
            assertEquals(tag, mapper.readTree(json)["type"].asText())
            // Values are compared by toString and by class rather than by equals.
            assertEquals(value.toString(), mapper.readValue<DefinedBy>(json).toString())
            assertEquals(value.javaClass, mapper.readValue<DefinedBy>(json).javaClass)
        }
        val consumedBy = mapOf(ConsumedByNone to "none", ConsumedByArg(add) to "argument", ConsumedByIf to "condition",
            ConsumedByFieldAssignment(field) to "field", ConsumedByLocalAssignment(list) to "local")
        consumedBy.forEach { (value, tag) ->
            val json = mapper.writeValueAsString(value)
            assertEquals(tag, mapper.readTree(json)["type"].asText())
            assertEquals(value.javaClass, mapper.readValue<ConsumedBy>(json).javaClass)
        }
        // A local assignment's property is expectedType, holding the type's identifier.
        assertEquals(ConsumedByLocalAssignment(list), mapper.readValue<ConsumedBy>("""{"type":"local","expectedType":"Ljava/util/List"}"""))
    }
}
