/*
 * Builds a Fact from an id, the label "field-access" and a qualified field name.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.QualifiedMemberName

class FieldAccessFact(id: Int, val field: QualifiedMemberName) : Fact(id, "field-access", field)
