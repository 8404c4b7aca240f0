/*
 * A stateless ConsumedBy implementation whose string form is always "if()".
 */
package com.jetbrains.recommenders.java.statics.model

class ConsumedByIfCondition: ConsumedBy {
   override fun toString(): String {
      return "if()"
   }
}
