/*
 * Field names; Jackson reads any IFieldName value as a VmFieldName.
 */
package com.jetbrains.recommenders.java.commons.names

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(`as` = VmFieldName::class)
interface IFieldName : IMemberName
