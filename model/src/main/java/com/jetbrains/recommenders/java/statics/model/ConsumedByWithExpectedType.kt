/*
 * Abstract ConsumedBy base that carries one expected type.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.names.ITypeName

/**
 * Subclasses must pass expectedType up; it is read-only afterward.
 */
abstract class ConsumedByWithExpectedType(val expectedType: ITypeName) : ConsumedBy
