package com.jetbrains.recommenders.java.commons.names

interface IMemberName : IName {
    val declaringType: ITypeName
    val name: String
}

/**
 * Drops the signature or the field type, keeping the declaring type and the member's name.
 */
fun IMemberName.toQualifiedName(): QualifiedName =
    if (this is IMethodName) QualifiedMethodName(name, declaringType) else QualifiedFieldName(name, declaringType)
