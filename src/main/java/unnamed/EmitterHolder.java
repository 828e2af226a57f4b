/*
 * Holds emitter, which is EmitReference.INSTANCE after TypeChecks.checkFunctionArity checks it for
 * arity 3 at class initialization; getEmitter returns it.
 */
package unnamed;

public abstract class EmitterHolder {

   public static final TriFunction emitter;

   static {
      EmitReference reference = EmitReference.INSTANCE;
      reference.getClass();
      emitter = (TriFunction)TypeChecks.checkFunctionArity(reference, 3);
   }

   public static final TriFunction getEmitter() {
      return emitter;
   }
}
