/*
 * Interruptible deadline check: throwIfReached throws InterruptedIOException when the current
 * thread is interrupted or when a set deadline has passed, and interruption is checked first. NONE
 * overrides it so that it never throws.
 */
package unnamed;

import java.io.InterruptedIOException;

public class Timeout {

   public static final Companion Companion = new Companion((ConstructorMarker)null);
   public static final Timeout NONE = new Timeout() {
      @Override
      public void throwIfReached() {
      }
   };
   public boolean hasDeadline;
   public long deadlineNanos;


   public void throwIfReached() throws InterruptedIOException {
      if (Thread.currentThread().isInterrupted()) {
         throw new InterruptedIOException("interrupted");
      } else if (this.hasDeadline && this.deadlineNanos - System.nanoTime() <= 0L) {
         throw new InterruptedIOException("deadline reached");
      }
   }

   public static final class Companion {

      public Companion() {
      }

      public Companion(ConstructorMarker marker) {
         this();
      }
   }
}
