/*
 * Fact named def:ctor:<constructor>, keeping the signature as a typed field.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.MethodSignature

class DefCtorFact(id: Int, val constructor: MethodSignature) :
    Fact(id, "def", "ctor", constructor)
