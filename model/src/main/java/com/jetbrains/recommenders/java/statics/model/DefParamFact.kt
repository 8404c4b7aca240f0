/*
 * Fact named def:param:<method>, keeping the signature as a typed field.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.MethodSignature

class DefParamFact(id: Int, val method: MethodSignature) :
    Fact(id, "def", "param", method)
