/*
 * Static helpers that add or remove elements of a collection or list in bulk, taking sequences,
 * iterables, arrays or a predicate. The public wrappers check their arguments for null with
 * getClass(), which throws NullPointerException, then pass the work to the JDK bulk methods or to
 * the two predicate loops. Predicate removal on a list goes through removeMatchingFromList, which
 * compacts RandomAccess lists in place and otherwise falls back to iterator removal in
 * removeIfMatches. Iterables are made into a Collection by asMutableCollection before removeAll or
 * retainAll.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

public abstract class CollectionUtilsKt extends CollectionBase {

	/**
	 * Adds one element at a time and returns true if at least one add changed the collection, so a
	 * set that receives only duplicates yields false.
	 */
	public static <T> boolean addAllSequence(Collection<T> $this$addAllSequence, LazySequence elements) {
		$this$addAllSequence.getClass();
		elements.getClass();
		boolean result = false;
		for (Iterator iterator = elements.iterator(); iterator.hasNext(); ) {
			T element = (T) iterator.next();
			if ($this$addAllSequence.add(element)) {
				result = true;
			}
		}
		return result;
	}

	public static boolean addAllIterable(Collection collection, Iterable iterable) {
		collection.getClass();
		iterable.getClass();
		// A Collection argument uses the single bulk addAll call instead of the loop.
		if (iterable instanceof Collection) {
			return collection.addAll((Collection) iterable);
		}
		boolean result = false;
		for (Object o : iterable) {
			if (collection.add(o)) {
				result = true;
			}
		}
		return result;
	}

	public static boolean addAllArray(Collection collection, Object[] elements) {
		collection.getClass();
		elements.getClass();
		return collection.addAll(ArrayViews.asList(elements));
	}

	public static final <T> Collection<T> asMutableCollection(Iterable<? extends T> iterable) {
		iterable.getClass();
		// A Collection is reused as it is; any other iterable is first copied into a mutable list,
		// so the caller always gets a Collection.
		return (Collection) (iterable instanceof Collection ?
			(Collection) iterable : IterableConversions.toMutableList((Iterable) iterable));
	}

	/**
	 * Removes through the iterator each item whose predicate result equals removeMatching, so
	 * passing false removes the non-matching items; the iterator must support remove, and a null
	 * predicate result fails on unboxing.
	 */
	public static final <T> boolean removeIfMatches(Iterable<? extends T> iterable, SingleArgFunction currentItem, boolean removeMatching) {
		boolean touched = false;
		for (Iterator iterator = iterable.iterator(); iterator.hasNext(); ) {
			T item = (T) iterator.next();
			if (((Boolean) currentItem.invoke(item)) == removeMatching) {
				iterator.remove();
				touched = true;
			}
		}
		return touched;
	}

	public static final <T> boolean removeMatchingFromList(List<T> list, SingleArgFunction removeMatching, boolean expected) {
		if (!(list instanceof RandomAccess)) {
			list.getClass();
			return removeIfMatches(TypeChecks.asMutableIterable(list), removeMatching, expected);
		} else {
			// Moves the kept elements to the front, then trims the tail.
			int writeIndex = 0;
			// Example: removing even numbers from [1, 2, 3, 4] with expected true keeps 1 and 3,
			// which leaves [1, 3, 3, 4] and writeIndex 2 after the loop.
			int lastIndex = ListIndexes.lastIndex(list);
			if (lastIndex >= 0) {
				int i = 0;
				while (true) {
					T item = list.get(i);
					if (((Boolean) removeMatching.invoke(item)).booleanValue() != expected) {
						if (writeIndex != i) {
							list.set(writeIndex, item);
						}
						writeIndex++;
					}
					if (i == lastIndex)
						break;
					i++;
				}
			}
			// If writeIndex reached size, no element was dropped and false is returned; otherwise
			// the tail from writeIndex on is removed and true is returned.
			if (writeIndex < list.size()) {
				int index = ListIndexes.lastIndex(list);
				if (index >= writeIndex) {
					while (true) {
						// Removes from the last index down to writeIndex, so no remaining element
						// shifts; in the example above this drops indexes 3 and 2 and leaves [1,
						// 3].
						list.remove(index);
						if (index == writeIndex)
							return true;
						index--;
					}
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
	}

	public static <T> boolean removeWhere(Iterable<? extends T> iterable, SingleArgFunction currentItem) {
		iterable.getClass();
		currentItem.getClass();
		return removeIfMatches(iterable, currentItem, true);
	}

	public static boolean removeAllSequence(Collection $this$removeAllSequence, LazySequence elements) {
		$this$removeAllSequence.getClass();
		elements.getClass();
		Collection items = SequenceConversions.toList(elements);
		// An empty sequence returns false without calling removeAll.
		return !items.isEmpty() && $this$removeAllSequence.removeAll(items);
	}

	public static boolean removeAllIterable(Collection collection, Iterable iterable) {
		collection.getClass();
		iterable.getClass();
		return collection.removeAll(asMutableCollection(iterable));
	}

	public static boolean removeAllArray(Collection col, Object[] elements) {
		col.getClass();
		elements.getClass();
		boolean removed;
		// An empty array returns false and leaves col untouched.
		if (elements.length != 0) {
			Collection items = ArrayViews.asList(elements);
			removed = col.removeAll(items);
		} else {
			removed = false;
		}
		return removed;
	}

	public static <T> boolean removeWhereList(List<T> list, SingleArgFunction stat) {
		list.getClass();
		stat.getClass();
		return removeMatchingFromList(list, stat, true);
	}

	public static <T> T removeFirstOrThrow(List<T> item) {
		item.getClass();
		if (!item.isEmpty()) {
			return item.remove(0);
		}
		Failures.noSuchElement("List is empty.");
		return null;
	}

	public static <T> T removeFirstOrNull(List<T> item) {
		item.getClass();
		// A null result means either an empty list or a removed null element; the two cases are
		// not told apart.
		return item.isEmpty() ? null : item.remove(0);
	}

	public static <T> T removeLastOrThrow(List<T> item) {
		item.getClass();
		if (!item.isEmpty()) {
			return item.remove(ListIndexes.lastIndex(item));
		}
		Failures.noSuchElement("List is empty.");
		return null;
	}

	public static <T> T removeLastOrNull(List<T> item) {
		item.getClass();
		return item.isEmpty() ? null : item.remove(ListIndexes.lastIndex(item));
	}

	public static boolean retainAllIterable(Collection collection, Iterable iterable) {
		collection.getClass();
		iterable.getClass();
		return collection.retainAll(asMutableCollection(iterable));
	}
}
