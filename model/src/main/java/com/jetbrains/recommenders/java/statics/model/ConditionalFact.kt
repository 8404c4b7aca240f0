/*
 * Links an `if` fact to a `then` fact; its name is conditional:<if name>:<then name>.
 */
package com.jetbrains.recommenders.java.statics.model

open class ConditionalFact<LHS: Fact, RHS: Fact>(id: Int, val `if`: LHS, val then: RHS) :
    Fact(id, "conditional", `if`.name, then.name)
