package com.jetbrains.recommenders.java.commons.names

/**
 * Printed as "<declaring type>.<name>", e.g. "Ljava/util/List.add".
 */
data class QualifiedMemberName(val declaringType: ITypeName, val simpleName: SimpleName) {
    override fun toString() = "$declaringType.$simpleName"
}
