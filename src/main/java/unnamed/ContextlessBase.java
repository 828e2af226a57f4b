/*
 * Base for subclasses of AbstractBase that always pass null to its constructor.
 */
package unnamed;

public abstract class ContextlessBase extends AbstractBase {

   protected ContextlessBase() {
      super(null);
   }
}
