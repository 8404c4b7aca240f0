/*
 * Method names with parameter types; Jackson reads any IMethodName as a VmMethodName.
 */
package com.jetbrains.recommenders.java.commons.names

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(`as` = VmMethodName::class)
interface IMethodName : IMemberName {
    val parameterTypes: Array<ITypeName>
}
