/*
 * Declares a model that recommends members for a receiver type. Every member has a default, so an
 * implementation that overrides nothing reports VmTypeName.NULL, no members and an empty ranking,
 * and its reset does nothing.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.Recommendation
import com.jetbrains.recommenders.java.commons.names.IMemberName
import com.jetbrains.recommenders.java.commons.names.ITypeName
import com.jetbrains.recommenders.java.commons.names.VmTypeName

interface IStaticsModel {
    val receiverType: ITypeName
        get() = VmTypeName.NULL

    val members: List<IMemberName>
        get() = emptyList()

    fun recommend(): List<Recommendation<IMemberName>> = emptyList()

    fun reset() {}
}
