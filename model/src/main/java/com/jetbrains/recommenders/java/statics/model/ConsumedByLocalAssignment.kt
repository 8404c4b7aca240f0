/*
 * Equality uses expectedType, yet toString always prints the fixed text "local assignment".
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.ITypeName

data class ConsumedByLocalAssignment(
    val expectedType: ITypeName
): ConsumedBy {
    override fun toString() = "local assignment"
}
