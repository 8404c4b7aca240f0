package com.jetbrains.recommenders.java.commons

import com.jetbrains.recommenders.java.commons.names.SimpleName
import com.jetbrains.recommenders.java.statics.model.InstanceUsageQuery

/**
 * An instance model that ranks proposals for the query it is given.
 */
interface IInstanceModel {
    fun recommend(query: InstanceUsageQuery): List<Recommendation<SimpleName>>
}
