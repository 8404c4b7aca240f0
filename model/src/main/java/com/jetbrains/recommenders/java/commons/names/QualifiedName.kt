package com.jetbrains.recommenders.java.commons.names

/**
 * A member named by its simple name and declaring type only; equal by value.
 */
sealed interface QualifiedName

data class QualifiedMethodName(val name: String, val type: ITypeName) : QualifiedName

data class QualifiedFieldName(val name: String, val type: ITypeName) : QualifiedName
