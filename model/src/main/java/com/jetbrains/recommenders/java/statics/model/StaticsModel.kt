/*
 * Turns a Bayesian network into scored recommendations of members for one receiver type. The
 * network holds one node named "root" plus member nodes whose names carry a method or field
 * prefix. Construction finds the root, maps every other node to a member name, and sets up
 * junction-tree inference with the root fixed to true. recommend then reads each member node's
 * belief from that tree. Companion factories build models from a path, a stream or an existing
 * net.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.Recommendation
import com.jetbrains.recommenders.java.commons.names.IFieldName
import com.jetbrains.recommenders.java.commons.names.IMemberName
import com.jetbrains.recommenders.java.commons.names.IName
import com.jetbrains.recommenders.java.commons.names.ITypeName
import com.jetbrains.recommenders.java.commons.names.VmFieldName
import com.jetbrains.recommenders.java.commons.names.VmMethodName
import com.jetbrains.recommenders.java.commons.names.VmTypeName

import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path

import org.eclipse.recommenders.jayes.BayesNet
import org.eclipse.recommenders.jayes.BayesNode
import org.eclipse.recommenders.jayes.inference.jtree.JunctionTreeAlgorithm
import org.eclipse.recommenders.jayes.inference.jtree.JunctionTreeBuilder
import org.eclipse.recommenders.jayes.io.jbif.JayesBifReader
import org.eclipse.recommenders.jayes.util.triangulation.MinDegree

class StaticsModel(override val receiverType: ITypeName, net: BayesNet) :
    IStaticsModel {

    /**
     * first throws NoSuchElementException when no node is named "root".
     */
    private val root: BayesNode = net.nodes.first { isRootNode(it) }
    /**
     * Every non-root node must carry a prefix, or toName throws; if two nodes map to an equal
     * name, toMap keeps the later one.
     */
    private val memberNodes: Map<IMemberName, BayesNode> =
        net.nodes.filter { !isRootNode(it) }
            .map { toName(receiverType, it) to it }
            .toMap()

    // Inference is always conditioned on the root node being true
    private val junctionTree = JunctionTreeAlgorithm().apply {
        junctionTreeBuilder = JunctionTreeBuilder.forHeuristic(MinDegree())
        network = net
        evidence = mapOf(root to TRUE)
    }

    private fun toName(
        declaringType: ITypeName,
        node: BayesNode
    ): IMemberName {
        if (node.name.startsWith(PREFIX_METHOD)) {
            // Method names get the receiver's identifier as declaring type; field names are built
            // from the suffix alone, so "f:x" yields name "x".
            return VmMethodName.of(declaringType.identifier, node.name.substring(PREFIX_METHOD.length))
        } else if (node.name.startsWith(PREFIX_FIELD)) {
            return VmFieldName.of(node.name.substring(PREFIX_FIELD.length))
        } else {
            throw IllegalArgumentException("Unexpected node declaringType: ${node.name}")
        }
    }

    override fun recommend(): List<Recommendation<IMemberName>> {
        return memberNodes.map { (m, n) ->
            Recommendation.of(
                m,
                junctionTree.getBeliefs(n)[0]
            )
        }
    }

    override val members: List<IMemberName>
        get() = memberNodes.keys.toList()

    companion object {
        const val TRUE = "true"
        const val FALSE = "false"
        const val ROOT = "root"
        const val PREFIX_METHOD = "m:"
        const val PREFIX_FIELD = "f:"
        const val FILE_SUFFIX = "jbif"

        @JvmField
        val NULL: IStaticsModel = object : IStaticsModel {}

        @JvmStatic
        fun load(location: Path, name: ITypeName): IStaticsModel {
            // use closes the stream even when reading or building the model throws.
            return Files.newInputStream(location).use { load(it, name) }
        }

        @JvmStatic
        fun load(stream: InputStream, name: ITypeName): IStaticsModel {
            val bif = JayesBifReader(stream).read()
            return StaticsModel(name, bif)
        }

        @JvmStatic
        fun of(name: ITypeName, net: BayesNet): IStaticsModel {
            return StaticsModel(name, net)
        }

        private fun isRootNode(it: BayesNode): Boolean = ROOT == it.name

        // Field names are rebuilt with VmTypeName.NULL as field type, and the cast assumes every
        // IFieldName is a VmFieldName; other names return unchanged.
        fun normalizeNodeKey(name: IName): IName {
            return if (name is IFieldName) {
                val f = name as VmFieldName
                VmFieldName.of(f.declaringType, f.name, VmTypeName.NULL)
            } else {
                name
            }
        }

    }
}
