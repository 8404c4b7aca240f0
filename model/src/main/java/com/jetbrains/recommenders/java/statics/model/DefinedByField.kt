/*
 * Holds a field name; toString prints only that field's string form.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.IFieldName

data class DefinedByField(val field: IFieldName): DefinedBy {
    override fun toString(): String {
        return field.toString()
    }
}
