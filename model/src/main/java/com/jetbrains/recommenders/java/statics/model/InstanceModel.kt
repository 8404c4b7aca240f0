/*
 * Wraps a Bayesian network for one type and ranks the outcomes of its root node as name
 * recommendations, given what is observed about an instance's usage. Callers set observations,
 * then call recommend(). collectEvidence turns the observed facts into node names and "T"/"F"
 * states, and recommend(evidence) passes them to a junction tree built once over the network. The
 * companion picks this class or InstanceModel2 from the network's shape.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.Recommendation
import com.jetbrains.recommenders.java.commons.names.ITypeName
import com.jetbrains.recommenders.java.commons.names.SimpleName
import com.jetbrains.recommenders.java.statics.model.ModelUtils.findRoot
import com.jetbrains.recommenders.java.statics.model.ModelUtils.groupByPrefix
import com.jetbrains.recommenders.java.statics.model.ModelUtils.indexed
import com.jetbrains.recommenders.java.statics.model.ModelUtils.isRootNode
import com.jetbrains.recommenders.java.statics.model.ModelUtils.memberName
import com.jetbrains.recommenders.java.statics.model.ModelUtils.simpleName
import com.jetbrains.recommenders.java.statics.model.ModelUtils.splitCamelCaseAndStem
import com.jetbrains.recommenders.java.statics.model.ModelUtils.toSimpleMethodName
import java.nio.file.Path
import org.eclipse.recommenders.jayes.BayesNet
import org.eclipse.recommenders.jayes.BayesNode
import org.eclipse.recommenders.jayes.inference.jtree.JunctionTreeAlgorithm
import org.eclipse.recommenders.jayes.inference.jtree.JunctionTreeBuilder
import org.eclipse.recommenders.jayes.util.triangulation.MinDegree

class InstanceModel(
    override val type: ITypeName,
    override val net: BayesNet
) : IInstanceModel {
    override val roots = net.nodes.filter { it.isRootNode() }
    val root = net.findRoot()
    private val index = net.indexed()
    /**
     * Grouped by name prefix. collectEvidence reads only the "enclose", "param-avail", "def" and
     * "location" groups, and treats a missing group as empty.
     */
    private var groups: Map<String, List<BayesNode>> = net.groupByPrefix()

    /**
     * Built once with min-degree triangulation and reused by every recommend call on this model.
     * copy() gives a model with its own tree.
     */
    private val junctionTree = JunctionTreeAlgorithm()
        .apply {
            setJunctionTreeBuilder(JunctionTreeBuilder.forHeuristic(MinDegree()))
            setNetwork(net)
        }
    override var observations: InstanceUsageQuery? = null

    /**
     * Every node's name, outcomes and probability table are rebuilt in a fresh BayesNet. The new
     * model starts with no observations and its own junction tree.
     */
    fun copy(): InstanceModel {
        val copy = BayesNet()
        // All nodes are created before any wiring, so every parent lookup in the map finds its
        // copy.
        val map = net.nodes.map { it to copy.createNode(it.name) }.toMap()
        map.entries.forEach { (key, node) ->
            node.parents = key.parents.map { map[it] }
            node.addOutcomes(*key.outcomes.toTypedArray())
            node.probabilities = key.probabilities.copyOf()
        }
        return InstanceModel(type, copy)
    }

    override fun reset() {
        observations = null
    }

    /**
     * With no observations the evidence map is empty.
     */
    override fun recommend() = recommend(collectEvidence())

    fun collectEvidence(): Map<BayesNode, String> {
        val result = mutableMapOf<BayesNode, String>()
        // When observations is null, the result stays empty.
        observations?.also { observation ->
            val enclose = observation.enclosingMethod.splitCamelCaseAndStem()
                .map { EncloseFact(0, word = it).name }
                .toSet()
            val params = observation.enclosingMethod.parameterTypes.map { ParamAvailFact(0, it).name }.toSet()
            val invokes: Set<String> = observation
                .methodInvokes
                .map { InvokeOnSelfFact(0, method = it.simpleName).name }
                .toSet()
            val puts = observation
                .fieldWrites
                .map { PutOnSelfFact(0, field = it.simpleName).name }
                .toSet()
            val gets = observation
                .fieldReads
                .map { GetOnSelfFact(0, field = it.simpleName).name }
                .toSet()
            // Exactly one def name is produced. An unrecognised definition kind maps to DefUnkown.
            val def = when (val d = observation.definedBy) {
                is DefinedByCtor -> DefCtorFact(0, constructor = d.constructor.toSimpleMethodName()).name
                is DefinedByParam -> DefParamFact(0, method = d.method.toSimpleMethodName()).name
                is DefinedByReturn -> DefReturnFact(0, method = d.method.simpleName).name
                else -> DefUnkown(0).name
            }
            val location = when (val l = observation.consumedBy) {
                is ConsumedByIf -> LocationIfFact(0).name
                is ConsumedByArg -> LocationArgFact(0, member = l.method.memberName).name
                else -> LocationUnknown(0).name
            }

            // Marks every node of a group "T" or "F" depending on whether its name matches
            fun set(nodes: List<BayesNode>, predicate: (String) -> Boolean) {
                // Every node of a non-empty group gets a state, so a whole group is observed, not
                // just its matches.
                nodes.groupBy { node -> if (predicate(node.name)) "T" else "F" }.forEach { (state, nodes) ->
                    nodes.forEach {
                        result.put(it, state)
                    }
                }
            }
            set(groups.getOrDefault("enclose", emptyList())) { it in enclose }
            set(groups.getOrDefault("param-avail", emptyList())) { it in params }
            set(groups.getOrDefault("def", emptyList())) { it == def }
            set(groups.getOrDefault("location", emptyList())) { it in location }
            // Names with no node in the index are dropped. These facts only add "T" evidence, and
            // unmatched nodes stay unobserved.
            invokes.mapNotNull { index[it] }.forEach { result[it] = "T" }
            puts.mapNotNull { index[it] }.forEach { result[it] = "T" }
            gets.mapNotNull { index[it] }.forEach { result[it] = "T" }
        }
        return result
    }

    fun recommend(evidence: Map<BayesNode, String>): List<Recommendation<SimpleName>> {
        // Beliefs come back in the same order as root.outcomes, which is why the outcome index
        // selects each probability.
        junctionTree.setEvidence(evidence)
        // Any exception during inference is printed, and an empty list is returned.
        return runCatching {
            val beliefs = junctionTree.getBeliefs(root)
            // Only the text after the last ':' becomes the name. For example, "a:b:get" yields
            // "get", and a label with no ':' is used whole.
            root.outcomes.asSequence()
                .mapIndexedNotNull { index, state ->
                    Recommendation.of(
                        SimpleName.of(state.substringAfterLast(':')),
                        beliefs[index]
                    )
                }
                .sortedDescending()
                .toList()
        }
            .onFailure { println(it.message)  }
            .getOrDefault(emptyList())
    }

    companion object {
        /**
         * For example, a network with one parentless node named "root" builds InstanceModel. Two
         * parentless nodes, or a single one with another name, build InstanceModel2.
         */
        fun of(type: ITypeName, net: BayesNet): IInstanceModel =
            when { // a single parentless node named "root" selects this model
                net.nodes.filter { n -> n.parents.isEmpty() }.singleOrNull()
                    ?.let { n -> n.name == "root" } == true -> InstanceModel(type, net)
                else -> InstanceModel2(type, net)
            }

        /**
         * Both go through of, so the same shape check picks the model class.
         */
        fun empty(type: ITypeName): IInstanceModel = of(type, ModelUtils.empty())
        fun load(path: Path, type: ITypeName): IInstanceModel = of(type, ModelUtils.load(path))
    }
}
