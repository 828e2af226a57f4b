/*
 * Coroutine job that hands uncaught exceptions to kotlinx.coroutines' handleCoroutineException for
 * this job's context, and returns true to mark each one handled.
 */
package unnamed;

public class HandlerCoroutine extends CoroutineJob {

	public HandlerCoroutine(JobContext parentContext, boolean active) {
		super(parentContext, true, active);
	}

	@Override
	public boolean handleJobException(Throwable throwable) {
		kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(this.getContext(), throwable);
		return true;
	}
}
