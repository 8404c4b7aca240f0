/*
 * Fact named def:get:<field>, keeping the field name as a typed field.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.SimpleName

class DefFieldFact(id: Int, val field: SimpleName) :
    Fact(id, "def", "get", field)
