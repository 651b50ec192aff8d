/*
 * Presents one of three static CpBands functions, applied to the stored list and an int, as an
 * IntUnaryOperator, with the choice fixed by the mode set at construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.function.IntUnaryOperator;

import org.apache.commons.compress.harmony.pack200.CpBands;

public final class CpBandIndexer implements IntUnaryOperator {
	public final int cpBandsIndexer$mode;
	@SuppressWarnings("rawtypes") public final ArrayList list;

	public CpBandIndexer(@SuppressWarnings("rawtypes") final ArrayList list, final int cpBandsIndexer$mode) {
		this.cpBandsIndexer$mode = cpBandsIndexer$mode;
		this.list = list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int applyAsInt(final int i) {
		// Mode 0 picks f and mode 1 picks g; any other value, including a negative one, falls
		// through to e.
		switch (cpBandsIndexer$mode) {
		case 0: return CpBands.f(list, i);
		case 1: return CpBands.g(list, i);
		default: return CpBands.e(list, i);
		}
	}
}
