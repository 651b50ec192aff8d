/*
 * Holds where a file picker starts: a path, a display name and a back stack list, compared by
 * content. equals and hashCode use all three fields, and equals calls a method on each one, so a
 * null field throws.
 */
package unnamed;

import java.util.List;

public final class PickerStartState {
	public final String currentPath;
	public final String currentName;
	public final List backStack;

	public PickerStartState(String currentPath, String currentName, List backStack) {
		this.currentPath = currentPath;
		this.currentName = currentName;
		this.backStack = backStack;
	}

	@Override
	public final boolean equals(Object other) {
		if (this != other) {
			if (other instanceof PickerStartState) {
				PickerStartState startState = (PickerStartState)other;
				if (!this.currentPath.equals(startState.currentPath)) {
					return false;
				}
				if (!this.currentName.equals(startState.currentName)) {
					return false;
				}
				return this.backStack.equals(startState.backStack);
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	@Override
	public final int hashCode() {
		// The path hash times 31 is combined with the name through hashCombineString, and then the
		// back stack's hash is added.
		int curPathHash = this.currentPath.hashCode() * 31;
		int curNameHash = MiscUtils.hashCombineString(this.currentName, curPathHash, 31);
		return curNameHash + this.backStack.hashCode();
	}

	@Override
	public final String toString() {
		return MiscUtils.concatFiveStrings("LocalFmPickerStart(currentPath=", this.currentPath, ", currentName=", this.currentName, ", backStack=").append(this.backStack).append(")").toString();
	}
}
