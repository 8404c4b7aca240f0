/*
 * Fact named def:unknown; it carries no value beyond its id.
 */
package com.jetbrains.recommenders.java.statics.model

class DefUnkown(id: Int) :
    Fact(id, "def", "unknown")
