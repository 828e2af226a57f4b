/*
 * Throws an XMPException from a method that declares no checked exception.
 */
package unnamed;

import com.itextpdf.kernel.xmp.XMPException;

public final class XmpErrors {

   public static void throwXmp(String msg, int id) {
      try {
         throw new XMPException(msg, id);
      } catch (Throwable thrown) {
         // sneakyThrow always throws, so the outer throw is there only to satisfy flow analysis;
         // the caught exception propagates unchanged.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
