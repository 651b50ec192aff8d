/*
 * Immutable description of a storage access framework tree: the tree Uri, a document id within it,
 * and a display name that label returns. equals and hashCode both use all three fields.
 */
package unnamed;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;

public final class SafTree extends LabelProvider {
	@NotNull
	public final String displayName;
	@NotNull
	public final Uri treeUri;
	@NotNull
	public final String documentId;

	/**
	 * Arguments come in the order Uri, name, document id, which differs from the field order.
	 */
	public SafTree(@NotNull final Uri treeUri, @NotNull final String displayName, @NotNull final String documentId) {
		this.displayName = displayName;
		this.treeUri = treeUri;
		this.documentId = documentId;
	}

	@Override
	@NotNull
	public String label() {
		return displayName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SafTree)) return false;
		var that = (SafTree) o;

		if (!Utils.equalsNullSafe(displayName, that.displayName)) return false;
		if (!Utils.equalsNullSafe(treeUri, that.treeUri)) return false;
		return Utils.equalsNullSafe(documentId, that.documentId);
	}

	@Override
	public int hashCode() {
		// Hashes the fields in the same order that equals compares them, so equal trees get equal
		// hashes.
		int result = displayName.hashCode();
		result = result * 31 + treeUri.hashCode();
		result = result * 31 + documentId.hashCode();
		return result;
	}

	@NotNull
	@Override
	public String toString() {
		final var sb = new StringBuilder("SafTree(");
		sb.append("displayName=").append(displayName).append(", ");
		sb.append("treeUri=").append(treeUri).append(", ");
		// The helper appends documentId and the closing parenthesis and returns the finished
		// string.
		return MiscUtils.appendTwoStrings(sb.append("documentId="), documentId, ")");
	}
}
