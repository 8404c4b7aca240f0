/*
 * Turns an instance usage query into string features and scores them with the network held by
 * DeepModel. The features are the methods invoked on the instance, the stemmed tokens of the
 * enclosing method name, and how the instance was defined. Proposals that repeat an input feature
 * or have negligible probability are dropped. The rest become simple names, kept in the ranked
 * order that output returns.
 */
package com.jetbrains.recommenders.java

import com.jetbrains.recommenders.java.statics.model.DefCtorFact
import com.jetbrains.recommenders.java.statics.model.DefReturnFact
import com.jetbrains.recommenders.java.statics.model.DefinedByCtor
import com.jetbrains.recommenders.java.statics.model.DefinedByReturn
import com.jetbrains.recommenders.java.statics.model.EncloseFact
import com.jetbrains.recommenders.java.statics.model.ModelUtils.splitCamelCaseAndStem
import com.jetbrains.recommenders.java.commons.IInstanceModel
import com.jetbrains.recommenders.java.statics.model.InstanceUsageQuery
import com.jetbrains.recommenders.java.statics.model.InvokeOnSelfFact
import com.jetbrains.recommenders.java.commons.Recommendation
import com.jetbrains.recommenders.java.statics.model.ModelUtils.toSimpleMethodName
import com.jetbrains.recommenders.java.statics.model.ModelUtils.simpleName
import com.jetbrains.recommenders.java.commons.names.SimpleName
import org.deeplearning4j.nn.multilayer.MultiLayerNetwork

class DeepInstanceModel(network: MultiLayerNetwork, metadata: Metadata) :
    IInstanceModel, DeepModel(network, metadata) {
    companion object {
        /**
         * Returns an empty list for every query, without touching any network.
         */
        val EMPTY: IInstanceModel = object : IInstanceModel {
            override fun recommend(query: InstanceUsageQuery): List<Recommendation<SimpleName>> {
                return listOf()
            }
        }
    }

    /**
     * Filtering compares the full label before the ':' suffix is cut, so a label equal to an input
     * feature string is never proposed; results at or below 0.0001 are also removed.
     */
    override fun recommend(query: InstanceUsageQuery): List<Recommendation<SimpleName>> {
        // Duplicates within or across the three groups are harmless, because output sets each
        // known feature's column to 1 no matter how often it appears.
        val features = toInvokeFeatures(query) + toEncloseFeatures(query) + toDefinitionFeatures(query)

        // labels keep only the part after the last ':' as the proposed name
        return output(features)
            .filterNot { features.contains(it.proposal) }
            .filter { it.probability > 0.0001 }
            .map { it.mapKey { SimpleName.of(it.substringAfterLast(":")) } }
    }


    /**
     * Each stemmed camel-case token of the enclosing method becomes one feature, and the set drops
     * repeated tokens.
     */
    private fun toEncloseFeatures(query: InstanceUsageQuery) =
        query.enclosingMethod.splitCamelCaseAndStem().map { EncloseFact(0, it).name }.toSet()

    private fun toInvokeFeatures(query: InstanceUsageQuery) = query.methodInvokes
        .map { InvokeOnSelfFact(0, it.simpleName).name }

    /**
     * Yields at most one feature; any definition other than a constructor call or a method return
     * gives an empty set.
     */
    private fun toDefinitionFeatures(query: InstanceUsageQuery): Set<String> {
        return when (val def = query.definedBy) {
            is DefinedByCtor -> DefCtorFact(0, def.constructor.toSimpleMethodName()).name
            is DefinedByReturn -> DefReturnFact(0, def.method.simpleName).name
            else -> null
        }?.let { setOf(it) }.orEmpty()
    }
}
