/*
 * Static forwarders with no logic of their own. collectFirst and collectLast pass through to
 * FlowSuspendOps, while attachTo, detachFrom and mergeInto pass through to FlowSetOps with the
 * argument order unchanged. The Object results of the collect methods are whatever FlowSuspendOps
 * returns for the given continuation.
 */
package unnamed;

import java.util.Set;

public abstract class FlowHelpers {

   public static final Object collectFirst(final FlowSource $this$collectFirst, final SingleArgFunction function1, final CoroutineContinuation $completion) {
      return FlowSuspendOps.collectFirst($this$collectFirst, function1, $completion);
   }

   public static final void attachTo(final FlowSource $this$attachTo, final FlowObserver fu) {
      FlowSetOps.attach($this$attachTo, fu);
   }

   public static final void mergeInto(final Set $this$mergeInto, final Set set) {
      FlowSetOps.merge($this$mergeInto, set);
   }

   public static final void detachFrom(final FlowSource $this$detachFrom, final FlowObserver fu) {
      FlowSetOps.detach($this$detachFrom, fu);
   }

   public static final Object collectLast(FlowSource $this$collectLast, SingleArgFunction function1, CoroutineContinuation $completion) {
      return FlowSuspendOps.collectLast($this$collectLast, function1, $completion);
   }
}
