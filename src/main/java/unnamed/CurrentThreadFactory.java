/*
 * Creates a BlockingThreadLoop tied to the thread that calls createForCurrentThread.
 */
package unnamed;

public abstract class CurrentThreadFactory {

	public static final ThreadLoop createForCurrentThread() {
		return new BlockingThreadLoop(Thread.currentThread());
	}
}
