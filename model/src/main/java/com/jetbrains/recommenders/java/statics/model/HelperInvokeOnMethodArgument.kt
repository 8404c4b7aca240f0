/*
 * Pairs a method-argument location fact with an invoke-on-self fact as one ConditionalFact under a
 * single id.
 */
package com.jetbrains.recommenders.java.statics.model

class HelperInvokeOnMethodArgument(
    id: Int,
    val location: LocationArgFact,
    val invoke: InvokeOnSelfFact
) :
    ConditionalFact<LocationArgFact, InvokeOnSelfFact>(id, location, invoke)
