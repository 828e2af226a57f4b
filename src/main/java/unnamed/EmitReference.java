/*
 * Callable three-argument reference to ValueCollector.emit. invoke casts its untyped arguments to
 * collector, value and continuation and forwards them, so wrongly typed arguments fail with
 * ClassCastException. INSTANCE is the shared instance.
 */
package unnamed;

public final class EmitReference extends MethodReference implements TriFunction {

   public static final EmitReference INSTANCE = new EmitReference();

   public EmitReference() {
      super(3, ValueCollector.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
   }

   public final Object emit2(ValueCollector p1, Object p2, CoroutineContinuation p3) {
      return p1.emit((Object) p2, p3);
   }

   @Override
   public Object invoke(Object p1, Object p2, Object p3) {
      return this.emit2((ValueCollector) p1, p2, (CoroutineContinuation)p3);
   }
}
