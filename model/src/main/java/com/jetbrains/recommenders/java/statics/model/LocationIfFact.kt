/*
 * Location fact named by the fixed parts "location" and "if", so it takes only an id.
 */
package com.jetbrains.recommenders.java.statics.model

class LocationIfFact(id: Int) : LocationFact(id, "location", "if")
