/*
 * Builds a Fact from an id, the label "invoke-self" and a simple method name.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.SimpleName

class InvokeOnSelfFact(id: Int, val method: SimpleName) :
    Fact(id, "invoke-self", method)
