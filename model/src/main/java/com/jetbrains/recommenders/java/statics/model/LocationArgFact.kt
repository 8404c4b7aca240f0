/*
 * Builds a location Fact whose name parts are "location", ARG and the qualified member.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.QualifiedMemberName

class LocationArgFact(id: Int, val member: QualifiedMemberName) : Fact(id, "location", ARG, member)
