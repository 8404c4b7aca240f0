/*
 * Holds the type plus ordered feature and label names, whose positions fix the network columns.
 */
package com.jetbrains.recommenders.java

import com.jetbrains.recommenders.java.commons.names.ITypeName

data class Metadata(var type: ITypeName, var features: List<String>, var labels: List<String>)
