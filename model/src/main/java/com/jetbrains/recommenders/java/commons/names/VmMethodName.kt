/*
 * Finds '(' and the last '.' before it once, at construction, and cuts the declaring type, name
 * and parameter types out of the identifier on each access.
 */
package com.jetbrains.recommenders.java.commons.names

import com.fasterxml.jackson.annotation.JsonCreator

/**
 * Identifier such as "Ljava/util/List.add(Ljava/lang/Object;)Z"; constructors are named "<init>".
 */
class VmMethodName @JsonCreator(mode = JsonCreator.Mode.DELEGATING) private constructor(identifier: String) :
    VmName(identifier), IMethodName {

    private val open = identifier.indexOf('(')
    /**
     * Searching back from '(' finds the dot before the name: in
     * "Ljava/util/List.add(Ljava/lang/Object;)Z" dot is 15 and open is 19.
     */
    private val dot = identifier.lastIndexOf('.', open)

    override val declaringType: ITypeName
        get() = VmTypeName.of(identifier.substring(0, dot))

    override val name: String
        get() = identifier.substring(dot + 1, open)

    override val parameterTypes: Array<ITypeName>
        get() {
            // Only the text between '(' and the next ')' is read, so the return type is ignored.
            val descriptors = identifier.substring(open + 1, identifier.indexOf(')', open))
            val types = mutableListOf<ITypeName>()
            var i = 0
            while (i < descriptors.length) {
                val start = i
                // Array dimensions stay part of the type, so "[[I" yields the single type "[[I".
                while (descriptors[i] == '[') i++
                val end = if (descriptors[i] == 'L') descriptors.indexOf(';', i) else i + 1
                // Object types end before their ';', matching ITypeName's form, so
                // "Ljava/lang/String;I" yields "Ljava/lang/String" and "I".
                types.add(VmTypeName.of(descriptors.substring(start, end)))
                // Steps past the ';' that ends an object type.
                i = if (descriptors[i] == 'L') end + 1 else end
            }
            return types.toTypedArray()
        }

    companion object {
        @JvmStatic
        fun of(declaringType: String, signature: String): IMethodName = VmMethodName("$declaringType.$signature")
    }
}
