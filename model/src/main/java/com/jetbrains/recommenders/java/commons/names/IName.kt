package com.jetbrains.recommenders.java.commons.names

/**
 * A name in the JVM's descriptor style; names are compared by their identifier.
 */
interface IName {
    val identifier: String
}
