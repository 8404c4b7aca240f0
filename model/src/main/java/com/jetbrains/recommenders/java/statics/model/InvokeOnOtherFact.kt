/*
 * Builds a Fact from an id, the label "invoke-other" and a qualified method name.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.QualifiedMemberName

class InvokeOnOtherFact(id: Int, val method: QualifiedMemberName) : Fact(id, "invoke-other", method)
