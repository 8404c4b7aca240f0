/*
 * Location fact named by the fixed parts "location" and "unknown", so it takes only an id.
 */
package com.jetbrains.recommenders.java.statics.model

class LocationUnknown(id: Int) : LocationFact(id, "location", "unknown")
