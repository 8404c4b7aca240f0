/*
 * Declares what a model backed by a Jayes Bayesian network exposes: its root nodes, the network
 * itself and the modelled type.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.ITypeName
import org.eclipse.recommenders.jayes.BayesNet
import org.eclipse.recommenders.jayes.BayesNode

interface JayesModel {
    val roots: List<BayesNode>
    val net: BayesNet
    val type: ITypeName
}
