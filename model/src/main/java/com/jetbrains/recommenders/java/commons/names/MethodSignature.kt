package com.jetbrains.recommenders.java.commons.names

/**
 * A method's name and parameter types, printed as e.g. "add(Ljava/lang/Object;)".
 */
data class MethodSignature(val name: SimpleName, val parameterTypes: List<ITypeName>) {
    override fun toString() = "$name(${parameterTypes.joinToString("") { it.descriptor }})"
}
