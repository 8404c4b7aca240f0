/*
 * Builds a Fact from an id, the PARAM_AVAIL label and a parameter type, and also exposes that
 * type.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.ITypeName

class ParamAvailFact(id: Int, val parameter: ITypeName) :
  Fact(id, ModelUtils.PARAM_AVAIL, parameter)
