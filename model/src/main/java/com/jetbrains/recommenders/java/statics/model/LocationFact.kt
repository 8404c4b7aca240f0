/*
 * Open base for location facts that passes any number of name parts through to Fact unchanged.
 */
package com.jetbrains.recommenders.java.statics.model

open class LocationFact(id: Int, vararg name: String) :
    Fact(id, *name)
