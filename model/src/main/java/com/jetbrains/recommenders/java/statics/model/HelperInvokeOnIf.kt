/*
 * Pairs an if-location fact with an invoke-on-self fact as one ConditionalFact under a single id.
 */
package com.jetbrains.recommenders.java.statics.model

class HelperInvokeOnIf(
    id: Int,
    val location: LocationIfFact,
    val invoke: InvokeOnSelfFact
) :
    ConditionalFact<LocationIfFact, InvokeOnSelfFact>(id, location, invoke)
