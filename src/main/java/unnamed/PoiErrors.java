/*
 * Throws POIXMLException with a message made of prefix, value, the text "': " and error.
 */
package unnamed;

import org.apache.poi.ooxml.POIXMLException;

public final class PoiErrors {

   public static final void throwFormatted(String prefix, Object value, Object error) {
      String message = (new StringBuilder(prefix)).append(value).append("': ").append(error).toString();
      throw new POIXMLException(message);
   }
}
