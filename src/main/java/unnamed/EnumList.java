/*
 * List over an array of enum constants that answers lookups by ordinal instead of scanning.
 * contains, indexOf and lastIndexOf read the array slot at the value's ordinal and compare by
 * identity. This relies on each constant sitting at its own ordinal, as in an array from values().
 */
package unnamed;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class EnumList extends IndexedBase<Enum<?>> implements EntryList<Enum<?>>, Serializable {
	@NotNull
	@SuppressWarnings("rawtypes")
	public final Enum[] constants;

	@SuppressWarnings("rawtypes")
	public EnumList(@NotNull final Enum[] constants) {
		super(0);
		this.constants = constants;
	}

	@Override
	public int size() {
		@SuppressWarnings("rawtypes") final var constants = this.constants;
		int result = constants.length;
		return result;
	}

	@Override
	public boolean contains(final Object value) {
		if (value instanceof Enum<?>) {
			Object value1 = (Enum<?>) value;
			// Example: with the constants of enum A, a constant of enum B with ordinal 1 finds A's
			// constant at slot 1, which is a different object, so the result is false.
			int ordinal = ((Enum<?>) value).ordinal();
			@SuppressWarnings("rawtypes") final var constants = this.constants;
			Object value2 = ordinal >= 0 && ordinal < constants.length ? constants[ordinal] : null;
			return value2 == value1;
		}
		return false;
	}

	@NotNull
	@Override
	public Enum<?> get(int index) {
		@SuppressWarnings("rawtypes") final var constants = this.constants;
		final int size = constants.length;
		if (index < 0 || index >= size) {
			// Example message: "index: 5, size: 3".
			throw new IndexOutOfBoundsException(MiscUtils.concatStringIntStringInt("index: ", index, ", size: ", size));
		}
		@SuppressWarnings("unchecked") Enum<?> result = (Enum<?>) constants[index];
		return result;
	}

	@Override
	public int indexOf(final Object value) {
		if (!(value instanceof Enum<?>)) return -1;
		int ordinal = ((Enum<?>) value).ordinal();
		@SuppressWarnings("rawtypes") final var constants = this.constants;
		Object value2 = ordinal >= 0 && ordinal < constants.length ? constants[ordinal] : null;
		// Only the slot at the value's ordinal is checked, so a value placed at any other index
		// gives -1.
		return value2 == value ? ordinal : -1;
	}

	@Override
	public int lastIndexOf(final Object value) {
		if (!(value instanceof Enum<?>)) return -1;
		int ordinal = ((Enum<?>) value).ordinal();
		@SuppressWarnings("rawtypes") final var constants = this.constants;
		Object value2 = ordinal >= 0 && ordinal < constants.length ? constants[ordinal] : null;
		// The lookup is identical to indexOf, so both methods always return the same index.
		return value2 == value ? ordinal : -1;
	}

}
