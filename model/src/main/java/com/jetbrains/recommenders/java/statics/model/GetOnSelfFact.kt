/*
 * Builds a Fact from an id, the label "get-self" and a simple field name.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.SimpleName

class GetOnSelfFact(id: Int, val field: SimpleName) :
    Fact(id, "get-self", field)
