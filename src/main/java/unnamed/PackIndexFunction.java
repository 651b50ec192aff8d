/*
 * Turns an object into an int in one of three ways fixed at construction: kind 0 unboxes an
 * Integer, kind 1 passes a ClassFileEntry to ClassConstantPool.a, and any other kind passes a
 * String to MetadataBandGroup.h.
 */
package unnamed;

import java.util.function.ToIntFunction;

import org.apache.commons.compress.harmony.pack200.MetadataBandGroup;
import org.apache.commons.compress.harmony.unpack200.bytecode.ClassConstantPool;
import org.apache.commons.compress.harmony.unpack200.bytecode.ClassFileEntry;

public final class PackIndexFunction implements ToIntFunction {
	public final int pack200Index$kind;

	public PackIndexFunction(final int pack200Index$kind) {
		this.pack200Index$kind = pack200Index$kind;
	}

	@Override
	public int applyAsInt(final Object object) {
		switch (pack200Index$kind) {
		// An argument of the wrong type fails here with ClassCastException, and null fails with
		// NullPointerException when unboxed.
		case 0: return ((Integer) object);
		case 1: return ClassConstantPool.a((ClassFileEntry) object);
		default: return MetadataBandGroup.h((String) object);
		}
	}
}
