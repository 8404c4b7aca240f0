/*
 * Holds the observations about one instance: its type, the methods invoked and fields read or
 * written on it, the enclosing method, and how it is defined and consumed.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.IFieldName
import com.jetbrains.recommenders.java.commons.names.IMethodName
import com.jetbrains.recommenders.java.commons.names.ITypeName

data class InstanceUsageQuery(
    val type: ITypeName,
    val methodInvokes: Set<IMethodName>,
    val fieldReads: Set<IFieldName>,
    val fieldWrites: Set<IFieldName>,
    val enclosingMethod: IMethodName,
    val definedBy: DefinedBy,
    val consumedBy: ConsumedBy
)
