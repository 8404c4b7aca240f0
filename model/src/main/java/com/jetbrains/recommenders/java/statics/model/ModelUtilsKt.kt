/*
 * Declares the top-level string ARG, which Java code reaches through the ModelUtilsKt class.
 */
@file:JvmName("ModelUtilsKt")

package com.jetbrains.recommenders.java.statics.model

val ARG = "arg"
