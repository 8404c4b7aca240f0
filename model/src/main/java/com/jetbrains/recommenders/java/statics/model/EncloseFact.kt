/*
 * Fact named enclose:<word>, keeping the word as its own field.
 */
package com.jetbrains.recommenders.java.statics.model

class EncloseFact(id: Int, val word: String) :
    Fact(id, "enclose", word)
