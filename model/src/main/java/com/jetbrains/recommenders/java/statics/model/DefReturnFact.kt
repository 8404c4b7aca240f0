/*
 * Fact named def:return:<method>, keeping the method name as a typed field.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.SimpleName

class DefReturnFact(id: Int, val method: SimpleName) :
    Fact(id, "def", "return", method)
