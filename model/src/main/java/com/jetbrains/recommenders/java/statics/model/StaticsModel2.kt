/*
 * Recommends members of a type from a Jayes Bayesian network, given the enclosing method and the
 * members already observed. Construction sorts the non-root nodes by name prefix into
 * enclosing-word, parameter-type and member maps, then builds a junction tree over the net.
 * Callers set enclosingMethod and observedMembers. recommend() turns them into T/F evidence
 * through collectEvidence(), reads the beliefs of the root node, and parses its outcome strings
 * back into qualified names. The junction tree and the name cache belong to one instance, and
 * reset() clears the observed state between uses.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.Recommendation
import com.jetbrains.recommenders.java.commons.names.IFieldName
import com.jetbrains.recommenders.java.commons.names.IMemberName
import com.jetbrains.recommenders.java.commons.names.IMethodName
import com.jetbrains.recommenders.java.commons.names.ITypeName
import com.jetbrains.recommenders.java.commons.names.QualifiedFieldName
import com.jetbrains.recommenders.java.commons.names.QualifiedMethodName
import com.jetbrains.recommenders.java.commons.names.QualifiedName
import com.jetbrains.recommenders.java.commons.names.VmTypeName
import com.jetbrains.recommenders.java.commons.names.toQualifiedName

import com.jetbrains.recommenders.java.statics.model.ModelUtils.splitCamelCaseAndStem

import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path

import org.eclipse.recommenders.jayes.BayesNet
import org.eclipse.recommenders.jayes.BayesNode
import org.eclipse.recommenders.jayes.inference.jtree.JunctionTreeAlgorithm
import org.eclipse.recommenders.jayes.inference.jtree.JunctionTreeBuilder
import org.eclipse.recommenders.jayes.io.jbif.JayesBifReader
import org.eclipse.recommenders.jayes.util.triangulation.MinDegree
import opennlp.tools.stemmer.PorterStemmer

/**
 * Construction throws NoSuchElementException when the net has no node named "root", because root
 * is found with first.
 */
class StaticsModel2(
    override val type: ITypeName,
    override val net: BayesNet
):JayesModel {
    /**
     * the root node whose outcomes are the members that can be recommended
     */
    val root = net.nodes.first {isRootNode(it)}

    override val roots = listOf(root)

    /**
     * the nodes that hold probabilities that a [QualifiedName] appears as an "invoke" or "access" call in the current context.
     */
    val members: Map<String, BayesNode>

    /**
     * the nodes that hold probabilities that a word appears in the enclosing method's name. The nodes are named "enclos:<stemmed-and-split-with-porter-stemer: word>"
     */
    val enclose: Map<String, BayesNode>

    /**
     * the nodes that hold probabilities that a type appears in the signature of the enclosing method. The nodes are named as "param:<type>"
     */
    val params: Map<String, BayesNode>

    val stemmer = PorterStemmer()

    /**
     * Observed members set T evidence on their matching member nodes and are left out of
     * recommend() results.
     */
    var observedMembers = setOf<IMemberName>()

    var enclosingMethod: IMethodName? = null

    private val junctionTree: JunctionTreeAlgorithm

    /**
     * Caches outcome strings parsed by String.toQualifiedName. computeIfAbsent stores no entry
     * when the parse yields null, so unparseable outcomes are parsed again on each call.
     */
    private val qualifiedNamesIndex: MutableMap<String, QualifiedName?>

    init {
        // The root is left out so that it never receives evidence; it is only queried.
        val nodes = net.nodes.filter{ !isRootNode(it) }
        // Map keys are the full node names, prefix included, so they match the strings built in
        // collectEvidence and toParamNodeNames.
        enclose = nodes.filter {it.name.startsWith(PREFIX_ENCLOS)}.associate { it.name to it }
        members = nodes.filter {it.name.startsWith(PREFIX_INVOKE) || it.name.startsWith(PREFIX_ACCESS)}.associate { it.name to it }
        params = nodes.filter{it.name.startsWith(PREFIX_PARAM)}.associate { it.name to it }
        // The tree is built with the minimum-degree triangulation heuristic over this instance's
        // net; later setEvidence and getBeliefs calls reuse it.
        junctionTree = JunctionTreeAlgorithm().apply {
            junctionTreeBuilder = JunctionTreeBuilder.forHeuristic(MinDegree())
            network = net
        }
        qualifiedNamesIndex = LinkedHashMap<String, QualifiedName?>()

    }

    fun reset() {
        observedMembers = setOf()
        enclosingMethod = null
    }

    fun recommend(): List<Recommendation<QualifiedName>> = recommend(collectEvidence())

    fun collectEvidence(): Map<BayesNode, String> {
        // Insertion order is words, then params, then members. putIfAbsent keeps the first value
        // set for a node.
        val evidence = LinkedHashMap<BayesNode, String>()

        // words
        val enclosingNodeNames = toWordNodeNames(enclosingMethod)
        // Every enclosing-word node gets evidence. Words absent from the method name are set F, so
        // with a null enclosingMethod all of them are F.
        enclose.forEach {
            (k, v) -> evidence[v] = if(enclosingNodeNames.contains(k)) TRUE else FALSE
        }

        // params
        val paramNodeNames = toParamNodeNames(enclosingMethod)
        // Parameter nodes follow the same all-T-or-F rule, keyed as "param:<type>".
        params.forEach {
            (k, v) -> evidence[v] = if(paramNodeNames.contains(k)) TRUE else FALSE
        }

        // observed calls
        observedMembers.asSequence()
            .filterIsInstance<IMethodName>()
            .map { "${PREFIX_INVOKE}:${it.declaringType}.${it.name}" }
            .mapNotNull { members[it] }
            .forEach { evidence.putIfAbsent(it, TRUE) }

        // observed field accesses
        observedMembers.asSequence()
            .filterIsInstance<IFieldName>()
            .map { "${PREFIX_ACCESS}:${it.declaringType}.${it.name}" }
            .mapNotNull { members[it] }
            .forEach { evidence.putIfAbsent(it, TRUE) }

        return evidence
    }

    private fun toParamNodeNames(method: IMethodName?): Set<String> = method?.let { it.parameterTypes.map { "$PREFIX_PARAM:$it" }.toSet() } ?: emptySet()

    private fun toWordNodeNames(method: IMethodName?): Set<String> = method.splitCamelCaseAndStem()
        .asSequence().map {
            "$PREFIX_ENCLOS:$it"
        }.toSet()

    /**
     * beliefs[i] lines up with root.outcomes[i]. Inference errors are printed and give an empty
     * list, but an exception from setEvidence is outside runCatching and propagates.
     */
    fun recommend(evidence: Map<BayesNode, String>): List<Recommendation<QualifiedName>> {
        junctionTree.setEvidence(evidence)
        return runCatching {
            val beliefs = junctionTree.getBeliefs(root)
            // Calls the commons toQualifiedName on IMemberName, not the private String parser
            // below.
            val hide = observedMembers.map { it.toQualifiedName() }.toSet()
            root.outcomes.mapIndexedNotNull { i, s ->
                s.toQualifiedName()?.takeUnless { hide.contains(it) }?.let { Recommendation.of(it, beliefs[i])}
            }.sortedByDescending{ it.probability }
        }.onFailure { println(it.message) }.getOrElse { emptyList() }
    }

    /**
     * Unlike recommend(), this keeps observed members in the list and lets inference exceptions
     * propagate.
     */
    fun explain(): Explanation {
        val evidence = collectEvidence()
        junctionTree.setEvidence(evidence)
        val beliefs = junctionTree.getBeliefs(root)
        val recommendations = root.outcomes.mapIndexedNotNull { i, s ->
            s.toQualifiedName()?.let {
                Recommendation.of(it, beliefs[i])
            }
        }.sortedByDescending { it.probability }
        return Explanation(evidence, recommendations)
    }

    /**
     * Splits at the first ':' and the first '.'. For example, "invoke:Foo.bar" gives i=6 and j=10,
     * so first="Foo" and second="bar", which becomes a QualifiedMethodName. Both the "access" and
     * "use" prefixes produce field names.
     */
    private fun String.toQualifiedName(): QualifiedName? = qualifiedNamesIndex.computeIfAbsent(this) {
        val i = this.indexOf(":")
        val j = this.indexOf(".")
        if (i >= 0 && j >= 0) {
            val prefix = this.substring(0, i)
            val first = this.substring(i + 1, j)
            val second = this.substring(j + 1)
            when(prefix) {
                PREFIX_ACCESS -> QualifiedFieldName(second, VmTypeName.of(first))
                PREFIX_INVOKE -> QualifiedMethodName(second, VmTypeName.of(first))
                PREFIX_USE -> QualifiedFieldName(second, VmTypeName.of(first))
                else -> {
                    null
                }
            }
        } else {
            // Null when the string has no ':' or no '.', as with the "none" outcome of empty().
            null
        }
    }

    /**
     * All nodes are created first, so every parent already has a counterpart when parents are
     * wired. Outcomes are added before probabilities, and the arrays are cloned so the two nets
     * share no tables. Observed state is not copied.
     */
    fun copy(): StaticsModel2 {
        val copy = BayesNet()
        val map = net.nodes.associateWith { copy.createNode(it.name) }
        map.forEach { (o, n) ->
            n.parents = o.parents.map { map[it] }
            n.addOutcomes(*o.outcomes.toTypedArray())
            n.probabilities = o.probabilities.clone()
        }
        return StaticsModel2(type, copy)
    }

    /**
     * Pairs the evidence used with the recommendations it produced.
     */
    data class Explanation(
        val observations: Map<BayesNode, String>,
        val recommendations: List<Recommendation<QualifiedName>>
    )

    companion object {

        /**
         * Outcome names that evidence nodes are set to.
         */
        const val TRUE = "T"

        const val FALSE = "F"

        const val ROOT = "root"
        const val PREFIX_INVOKE = "invoke"

        const val PREFIX_ENCLOS = "enclos"

        const val PREFIX_ACCESS = "access"

        const val PREFIX_PARAM = "param"

        const val PREFIX_USE = "use"

        const val FILE_SUFFIX = "jbif"

        private fun isRootNode(node: BayesNode) = ROOT == node.name

        /**
         * The stream opened here is closed by use after reading.
         */
        @JvmStatic
        fun load(location: Path, name: ITypeName): StaticsModel2 = Files.newInputStream(location).use { load(it, name) }

        @JvmStatic
        fun load(stream: InputStream, name: ITypeName): StaticsModel2 = of(name, JayesBifReader(stream).read())

        @JvmStatic
        fun of(name: ITypeName, net: BayesNet) = StaticsModel2(name, net)

        /**
         * The root's only outcome is "none", which does not parse, so recommend() on this model
         * returns an empty list.
         */
        @JvmStatic
        fun empty(name: ITypeName): StaticsModel2 = of(name,
            BayesNet().apply {
                createNode(ROOT).apply{
                    addOutcome("none")
                    probabilities = doubleArrayOf(1.0)
                }
            }
        )

    }
}
