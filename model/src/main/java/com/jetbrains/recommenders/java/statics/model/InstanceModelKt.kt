/*
 * Adds helpers that split a BayesNode's name on ":" and either pick one part or join a range of
 * parts, with negative indices counted from the end.
 */
@file:JvmName("InstanceModelKt")

package com.jetbrains.recommenders.java.statics.model

import org.eclipse.recommenders.jayes.BayesNode

private fun BayesNode.getParts(): List<String> = name.split(":")

@Suppress("UnusedPrivateMember")
internal fun BayesNode.part(index: Int): String {
    var theIndex = index
    val parts = this.getParts()
    // For the name "a:b:c", index -1 becomes 3 + -1 = 2, which gives "c"; an index still out of
    // range after this throws.
    if (index < 0) {
        theIndex = parts.size + index
    }
    return parts[theIndex]
}

private fun BayesNode.parts(startInclusive: Int, endExclusive: Int): List<String> {
    // Each bound is resolved on its own, and the name is split again on every getParts call. For
    // "a:b:c:d", parts(1, -1) becomes subList(1, 3), which gives "b" and "c".
    val start = if (startInclusive >= 0) startInclusive else getParts().size + startInclusive
    val end = if (endExclusive >= 0) endExclusive else getParts().size + endExclusive
    return getParts().subList(start, end)
}

/**
 * Joins the selected parts with the separator, ":" by default, so partsf(1, -1) on "a:b:c:d"
 * returns "b:c".
 */
internal fun BayesNode.partsf(startInclusive: Int, endExclusive: Int, separator: String = ":"): String =
    parts(startInclusive, endExclusive).joinToString(separator = separator) { it }
