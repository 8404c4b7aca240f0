/*
 * Builds a Fact from an id, the PUT_SELF label and a field name, and also exposes that name.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.SimpleName

class PutOnSelfFact(id: Int, val field: SimpleName) :
  Fact(id, ModelUtils.PUT_SELF, field)
