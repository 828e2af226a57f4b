/*
 * Turns any collection into an ArrayList by delegating to ArrayListFactory.copyOf.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ListCopier {

	public static final <T> ArrayList<T> toArrayList(final Collection<? extends T> collection) {
		return ArrayListFactory.copyOf(collection);
	}
}
