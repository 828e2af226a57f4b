/*
 * close swaps the delegate for ClosedOutput.INSTANCE instead of closing it, so the wrapped stream
 * stays open.
 */
package unnamed;

import java.io.OutputStream;

public class NullSinkStream extends DelegatingOutputStream {

   @Deprecated
   public NullSinkStream(OutputStream out) {
      super(out);
   }

   public static NullSinkStream wrap(OutputStream o) {
      return new NullSinkStream(o);
   }

   @Override
   public void close() {
      this.out = ClosedOutput.INSTANCE;
   }
}
