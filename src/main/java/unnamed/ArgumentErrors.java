package unnamed;

public final class ArgumentErrors {

   public static final void throwIllegalArgument(String prefix, int value, Object item1, int item2) {
      // Always throws. The parts are joined with no separator, so "n=", 3, "/", 4 gives "n=3/4".
      String message = (new StringBuilder(prefix)).append(value).append(item1).append(item2).toString();
      throw new IllegalArgumentException(message);
   }
}
