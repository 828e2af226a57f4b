/*
 * Node wrapping an arbitrary object, possibly null, that serializes, prints and compares by that
 * object.
 */
package unnamed;

public class PojoNode extends ValueNodeBase {

   public final Object value;

   public PojoNode(Object v) {
      this.value = v;
   }

   @Override
   public final void serialize(JsonOutput g, SerializationContext ctxt) {
      Object value = this.value;
      // A null value is written through ctxt.writeNull, a SelfSerializable value writes itself,
      // and anything else goes to ctxt.writeValue.
      if (value == null) {
         ctxt.writeNull(g);
      } else if (value instanceof SelfSerializable) {
         ((SelfSerializable)value).serialize(g, ctxt);
      } else {
         ctxt.writeValue(value, g);
      }
   }

   @Override
   public String asText() {
      Object current = this.value;
      // Null prints as the text "null"; any other value prints as its toString.
      return current == null ? "null" : current.toString();
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else {
         // Equality needs another PojoNode whose value equals this one's, with two null values
         // counted as equal; hashCode uses 0 for null to stay consistent with this.
         return o == null ? false : (o instanceof PojoNode ? this.valueEquals((PojoNode)o) : false);
      }
   }

   @Override
   public NodeType getNodeType() {
      return NodeType.POJO;
   }

   @Override
   public int hashCode() {
      Object current = this.value;
      return current != null ? current.hashCode() : 0;
   }

   @Override
   public TokenType asToken() {
      return TokenType.VALUE_EMBEDDED_OBJECT;
   }

   public boolean valueEquals(PojoNode other) {
      Object current = this.value;
      return current == null ? other.value == null : current.equals(other.value);
   }
}
