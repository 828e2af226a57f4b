/*
 * Immutable node wrapping one long. It serializes as a number, reports VALUE_NUMBER_INT, and
 * compares equal to any LongNode with the same value.
 */
package unnamed;

public class LongNode extends ScalarNode {

   public final long value;

   public LongNode(long v) {
      this.value = v;
   }

   public static LongNode of(long v) {
      return new LongNode(v);
   }

   @Override
   public final void serialize(JsonOutput g, SerializationContext ctxt) {
      g.writeNumber(this.value);
   }

   @Override
   public String asText() {
      return NumberText.format(this.value);
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else {
         return o == null ? false : o instanceof LongNode && ((LongNode)o).value == this.value;
      }
   }

   @Override
   public int hashCode() {
      long l = this.value;
      // Folds the high 32 bits into the low 32 bits, as Long.hashCode does; for example, 1L << 32
      // hashes to 1.
      return (int)l ^ (int)(l >> 32);
   }

   @Override
   public TokenType asToken() {
      return TokenType.VALUE_NUMBER_INT;
   }
}
