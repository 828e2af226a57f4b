package unnamed;

public abstract class Discard {

	// Intentionally does nothing with its argument.
	public static void consume(Object object) {}
}
