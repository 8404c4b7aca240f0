/*
 * Holds an integer id plus ordered parts of any type. Subclasses feed their tags and values in as
 * parts, and the parts are read back as strings.
 */
package com.jetbrains.recommenders.java.statics.model

open class Fact(open val id: Int, vararg val parts: Any) {

    /**
     * Computed once at construction by joining each part's toString with ":", so later changes
     * inside a part do not update it.
     */
    val name: String = parts.joinToString(":") { it.toString() }

    // Negative indices count from the end of parts.
    fun part(index: Int): String? {
        val theIndex = if (index >= 0) {
            index
        } else {
            parts.size + index
        }
        // With 3 parts, index -1 maps to 2 and returns that part; -4 maps to -1 and fails here; 5
        // passes and returns null.
        require(theIndex >= 0) {
            "Index $theIndex is out of bounds"
        }
        return if (theIndex < parts.size) {
            parts[theIndex].toString()
        } else {
            null
        }
    }
    /**
     * Negative bounds count from the end, so parts(1, -1) on 4 parts yields parts 1 and 2;
     * out-of-range bounds throw.
     */
    fun parts(startInclusive: Int, endExclusive: Int): Array<String> {
        val startIndex = if (startInclusive >= 0) {
            startInclusive
        } else {
            parts.size + startInclusive
        }
        val endIndex = if (endExclusive >= 0) {
            endExclusive
        } else {
            parts.size + endExclusive
        }

        return parts.copyOfRange(startIndex, endIndex).map { it.toString() }.toTypedArray()
    }
    /**
     * Prints the id before the joined parts, for example "7: def:unknown".
     */
    override fun toString(): String {
        return "$id: ${parts.joinToString(":") { it.toString() }}"
    }
}
