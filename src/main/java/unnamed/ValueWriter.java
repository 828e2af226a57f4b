/*
 * Sink for primitive and string values plus nested composite writers. accept lets a
 * ValueSerializer drive the writing, and reset does nothing unless it is overridden.
 */
package unnamed;

public interface ValueWriter {

   default void accept(ValueSerializer visitor, Object value) {
      visitor.getClass();
      visitor.serialize(this, value);
   }

   default void reset() {
   }

   CompositeWriter createValue(TypeDescriptor descriptor);

   WriterState getState();

   void setField(TypeDescriptor descriptor, int index);

   void writeShort(short value);

   void writeBoolean(boolean value);

   void writeInt(int value);

   void writeString(String value);

   ValueWriter forField(TypeDescriptor descriptor);

   void writeLong(long value);

   /**
    * The index is ignored: after a null check on desc, this is the same as createValue(desc).
    */
   default CompositeWriter createIndexedValue(TypeDescriptor desc, int index) {
      desc.getClass();
      return this.createValue(desc);
   }

   void writeChar(char value);

   void writeByte(byte value);

   void writeFloat(float value);

   void flush();

   void writeDouble(double value);
}
