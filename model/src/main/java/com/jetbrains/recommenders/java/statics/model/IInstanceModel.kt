/*
 * Declares a model built on a Jayes network that takes an InstanceUsageQuery as its observations
 * and returns a ranked list of simple-name recommendations.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.Recommendation
import com.jetbrains.recommenders.java.commons.names.SimpleName

interface IInstanceModel : JayesModel {
    var observations: InstanceUsageQuery?

    /**
     * performs query and returns ranked list.
     */
    fun recommend(): List<Recommendation<SimpleName>>

    fun reset()
}
