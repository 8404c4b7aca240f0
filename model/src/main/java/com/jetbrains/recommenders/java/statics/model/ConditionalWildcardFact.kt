/*
 * Wraps a fact under id -1, using that fact's name as its only part.
 */
package com.jetbrains.recommenders.java.statics.model

open class ConditionalWildcardFact(val fact: Fact) :
    Fact(-1, fact.name)
