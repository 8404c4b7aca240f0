/*
 * Loads an instance model for java.util.List from the path in args[0], then for each of two
 * hand-built usage queries assigns the query as the model's observations and prints the ranked
 * names with their probabilities.
 */
package com.jetbrains.recommenders.java.example

import com.jetbrains.recommenders.java.commons.names.VmMethodName
import com.jetbrains.recommenders.java.commons.names.VmTypeName
import com.jetbrains.recommenders.java.statics.model.ConsumedByNone
import com.jetbrains.recommenders.java.statics.model.DefinedByCtor
import com.jetbrains.recommenders.java.statics.model.DefinedByReturn
import com.jetbrains.recommenders.java.statics.model.InstanceModel
import com.jetbrains.recommenders.java.statics.model.InstanceUsageQuery
import java.nio.file.Path

/**
 * Does a code-completion front end's part: loads the sample model given as the first argument
 * and prints the names it proposes for a java.util.List variable in two places.
 */
fun main(args: Array<String>) {
    val list = VmTypeName.of("Ljava/util/List")
    // With no argument, args[0] throws ArrayIndexOutOfBoundsException before anything is printed.
    val model = InstanceModel.load(Path.of(args[0]), list)
    // Every signature is taken as a java.util.List method, and the set drops duplicates.
    fun invokes(vararg signatures: String) = signatures.map { VmMethodName.of("Ljava/util/List", it) }.toSet()

    // The query's arguments are, in order: the type, invoked methods, field reads, field writes,
    // enclosing method, definition and use.
    val queries = listOf(
        "getNames() calls add on a new ArrayList" to InstanceUsageQuery(
            list, invokes("add(Ljava/lang/Object;)Z"), emptySet(), emptySet(),
            VmMethodName.of("Lcom/example/Shop", "getNames()Ljava/util/List;"),
            DefinedByCtor(VmMethodName.of("Ljava/util/ArrayList", "<init>()V")), ConsumedByNone),
        "findItems(String) calls get and size on what Arrays.asList returned" to InstanceUsageQuery(
            list, invokes("get(I)Ljava/lang/Object;", "size()I"), emptySet(), emptySet(),
            VmMethodName.of("Lcom/example/Shop", "findItems(Ljava/lang/String;)Ljava/util/List;"),
            DefinedByReturn(VmMethodName.of("Ljava/util/Arrays", "asList([Ljava/lang/Object;)Ljava/util/List;")),
            ConsumedByNone)
    )
    for ((title, query) in queries) {
        // The one model is reused, so the query must be assigned before recommend reads it.
        model.observations = query
        println(title)
        // %-7s left-justifies the name in seven columns and %.3f rounds, so 0.87096 prints as
        // 0.871.
        model.recommend().forEach { println("  %-7s %.3f".format(it.proposal, it.probability.value)) }
    }
}
