/*
 * Log4j message factory that formats eagerly: when it gets arguments, it builds a PatternMessage
 * once and keeps only the resulting text and throwable in a ThrowableMessage.
 */
package unnamed;

import org.apache.logging.log4j.message.Message;

public final class MessageFactory extends MessageFactoryBase {

   public static final MessageFactory INSTANCE = new MessageFactory();

   @Override
   public Message newMessage(String msgPattern, Object... args) {
      // Only a null args array takes the plain branch; a call with no varargs passes an empty
      // array and is still formatted.
      if (args == null) {
         return new PlainMessage(msgPattern);
      } else {
         PatternMessage messageFormat = new PatternMessage(msgPattern, args);
         return new MessageFactory.ThrowableMessage(messageFormat.getFormattedMessage(), messageFormat.getThrowable());
      }
   }

   /**
    * getFormat and getFormattedMessage both return the already formatted text, and getParameters
    * returns null, so the original arguments are not kept.
    */
   public static class ThrowableMessage implements Message {

      public final String format;
      public final Throwable throwable;

      public ThrowableMessage(String formatted, Throwable throwable) {
         this.format = formatted;
         this.throwable = throwable;
      }

      @Override
      public String getFormattedMessage() {
         return this.format;
      }

      @Override
      public String getFormat() {
         return this.format;
      }

      @Override
      public Object[] getParameters() {
         return null;
      }

      @Override
      public Throwable getThrowable() {
         return this.throwable;
      }
   }
}
