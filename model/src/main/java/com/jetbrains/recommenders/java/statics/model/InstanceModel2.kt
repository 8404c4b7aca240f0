/*
 * Recommends names for a type by running junction-tree inference over a Bayes net, using observed
 * usage of one variable as evidence. Callers set observations, then call recommend. recommend asks
 * collectEvidence to turn those observations into T/F states on the net's child nodes, then reads
 * a belief for each root node. The two node indexes are built once at construction and shared
 * read-only by every call.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.Recommendation
import com.jetbrains.recommenders.java.commons.names.ITypeName
import com.jetbrains.recommenders.java.commons.names.SimpleName
import com.jetbrains.recommenders.java.statics.model.ModelUtils.isRootNode
import com.jetbrains.recommenders.java.statics.model.ModelUtils.memberName
import com.jetbrains.recommenders.java.statics.model.ModelUtils.simpleName
import com.jetbrains.recommenders.java.statics.model.ModelUtils.splitCamelCaseAndStem
import com.jetbrains.recommenders.java.statics.model.ModelUtils.toSimpleMethodName

import org.eclipse.recommenders.jayes.BayesNet
import org.eclipse.recommenders.jayes.BayesNode
import org.eclipse.recommenders.jayes.inference.jtree.JunctionTreeAlgorithm
import org.eclipse.recommenders.jayes.inference.jtree.JunctionTreeBuilder
import org.eclipse.recommenders.jayes.util.triangulation.MinDegree

class InstanceModel2(override val type: ITypeName, override val net: BayesNet) :
    IInstanceModel {

    /**
     * Null means no evidence, so recommend reports each root's belief with no evidence set.
     */
    override var observations: InstanceUsageQuery? = null

    override val roots: List<BayesNode> =
        net.nodes.filter { it.isRootNode() }

    /**
     * Indexes every node that has parents by the prefix partsf(0, -3) returns, so an observed fact
     * name can be looked up directly.
     */
    private var featuresToNodes: Map<String, List<BayesNode>> =
        net.nodes.filter { it.parents.isNotEmpty() }.groupBy { it.partsf(0, -3) }
    
    /**
     * Groups nodes that have parents by fact kind, keyed on the first name part. The conditional
     * kind uses parts 1 to 3 instead, and unlisted kinds all fall into "unknown".
     */
    private var featureGroupsToNodes: Map<String, List<BayesNode>> =
        net.nodes
            .filter { it.parents.isNotEmpty() }
            .groupBy {
                when (it.part(0)) {
                    "enclose" -> it.partsf(0, 1)
                    "param-avail" -> it.partsf(0, 1)
                    "def" -> it.partsf(0, 1)
                    "invoke-self" -> it.partsf(0, 1)
                    "conditional" -> it.partsf(1, 3)
                    "location" -> it.partsf(0, 1)
                    "get-self" -> it.partsf(0, 1)
                    else -> "unknown"
                }
            }
        
    /**
     * Built once and reused by every recommend call, using the min-degree triangulation heuristic
     * on this net.
     */
    private val junctionTree: JunctionTreeAlgorithm = JunctionTreeAlgorithm().apply {
        junctionTreeBuilder = JunctionTreeBuilder.forHeuristic(
            MinDegree()
        )
        network = this@InstanceModel2.net
    }

    /**
     * Returns one entry per root, ordered by descending probability and then by proposal. Any
     * Throwable from inference is printed and turned into an empty list.
     */
    override fun recommend(): List<Recommendation<SimpleName>> {
        junctionTree.evidence = collectEvidence()
        return try {
            roots.mapNotNull { root ->
                val proposal: SimpleName = SimpleName.of(root.part(-1))
                // Uses the root's second outcome belief as the score.
                val probability = junctionTree.getBeliefs(root)[1]
                Recommendation.of(proposal, probability)
            }.sortedWith(compareBy({ -it.probability.value }, { it.proposal }))
        } catch (e: Throwable) {
            println(e.message)
            emptyList()
        }
    }

    /**
     * Returns an empty map when observations is null.
     */
    fun collectEvidence(): MutableMap<BayesNode, String> {
        val evidence = mutableMapOf<BayesNode, String>()
        // Copies the mutable property into a local so the smart casts below hold.
        val observations = observations
        
        if(observations != null) {
            val enclose = observations.enclosingMethod.splitCamelCaseAndStem()
              .map { EncloseFact(0, it).name }
              .toSet()

            val params = observations.enclosingMethod.parameterTypes.map { ParamAvailFact(0, it).name }.toSet()
            val invokes = observations.methodInvokes.map { InvokeOnSelfFact(0, it.simpleName).name }.toSet()
            val puts = observations.fieldWrites.map { PutOnSelfFact(0, it.simpleName).name }.toSet()
            val gets = observations.fieldReads.map { GetOnSelfFact(0, it.simpleName).name }.toSet()
            
            // Picks exactly one def fact from how the variable was defined, falling back to
            // DefUnkown.
            val def = when(observations.definedBy) {
                is DefinedByCtor -> DefCtorFact(0, observations.definedBy.constructor.toSimpleMethodName()).name
                is DefinedByParam -> DefParamFact(0, observations.definedBy.method.toSimpleMethodName()).name
                is DefinedByReturn -> DefReturnFact(0, observations.definedBy.method.simpleName).name
                else -> DefUnkown(0).name
            }

            val location = when(observations.consumedBy) {
                is ConsumedByIf -> LocationIfFact(0).name
                is ConsumedByArg -> LocationArgFact(0, observations.consumedBy.method.memberName).name
                else -> LocationUnknown(0).name
            }

            // Nodes of each group whose feature prefix matches the observation are set to "T", the rest to "F"
            featureGroupsToNodes.getOrDefault("enclose", listOf()).groupBy { if (it.partsf(0,2) in enclose) "T" else "F" }.forEach { (state, nodes) -> nodes.forEach { evidence[it] = state } }
            featureGroupsToNodes.getOrDefault("param-avail", listOf()).groupBy { if (it.partsf(0,2) in params) "T" else "F" }.forEach { (state, nodes) -> nodes.forEach { evidence[it] = state } }
            // Because def and location are single Strings, `in` here is a substring test of the
            // node prefix against that one fact name, not set membership.
            featureGroupsToNodes.getOrDefault("def", listOf()).groupBy { if (it.partsf(0,2) in def) "T" else "F" }.forEach { (state, nodes) -> nodes.forEach { evidence[it] = state } }
            
            featureGroupsToNodes.getOrDefault("location", listOf()).groupBy { if (it.partsf(0,2) in location) "T" else "F" }.forEach { (state, nodes) -> nodes.forEach { evidence[it] = state } }

            // Invoke, put and get facts only mark matching nodes "T". Unmatched nodes of these
            // kinds get no evidence at all, unlike the grouped kinds above, which receive an
            // explicit "F". Names absent from featuresToNodes are skipped.
            invokes.mapNotNull { featuresToNodes[it] }.flatten().forEach { evidence[it] = "T" }
            puts.mapNotNull { featuresToNodes[it] }.flatten().forEach { evidence[it] = "T" }
            gets.mapNotNull { featuresToNodes[it] }.flatten().forEach { evidence[it] = "T" }
            
        }
        return evidence
    }

    /**
     * Clears the evidence source, so the next recommend call runs without evidence.
     */
    override fun reset() {
        observations = null
    }
}
