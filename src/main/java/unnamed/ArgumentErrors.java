/*
 * Throws IllegalArgumentException with a message joined from prefix, value, middle and secondValue
 * in that order.
 */
package unnamed;

public final class ArgumentErrors {

   public static final void throwIllegalArgument(String prefix, int value, Object middle, int secondValue) {
      String message = (new StringBuilder(prefix)).append(value).append(middle).append(secondValue).toString();
      throw new IllegalArgumentException(message);
   }
}
