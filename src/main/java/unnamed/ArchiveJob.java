/*
 * Immutable snapshot of one archive job: its identity (id, operation type, dedup key), current
 * state and progress, a verification flag, temporary paths, a result message, detail lines and two
 * timestamps. Changes are made by building a new instance through copy, which replaces only the
 * fields a bitmask selects. The job id, type, dedup key, temp paths and creation time always carry
 * over. equals, hashCode and toString all cover every one of the eleven fields.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ArchiveJob {
	@NotNull public final String jobId;
	@NotNull public final ArchiveOperation type;
	/**
	 * Takes part in equality and hashing like any other field; nothing in this class makes it
	 * unique across jobs.
	 */
	@NotNull public final String dedupKey;
	@NotNull public final TaskState state;
	@NotNull public final ArchiveJobProgress progress;
	public final boolean finalVerified;
	@NotNull public final List<String> tempPaths;
	@NotNull public final String resultMessage;
	@NotNull public final List<String> detailLines;
	public final long createdAt;
	public final long updatedAt;

	public ArchiveJob(@NotNull final String jobId, @NotNull final ArchiveOperation type, @NotNull final String dedupKey, @NotNull final TaskState state, @NotNull final ArchiveJobProgress progress, final boolean finalVerified, @NotNull final List<String> tempPaths, @NotNull final String resultMessage, @NotNull final List<String> detailLines, final long createdAt, final long updatedAt) {
		this.jobId = jobId;
		this.type = type;
		this.dedupKey = dedupKey;
		this.state = state;
		this.progress = progress;
		this.finalVerified = finalVerified;
		this.tempPaths = tempPaths;
		this.resultMessage = resultMessage;
		this.detailLines = detailLines;
		this.createdAt = createdAt;
		this.updatedAt = updatedAt;
	}

	/**
	 * Mask bits follow the constructor's parameter order, from 0x1 for jobId to 0x400 for
	 * updatedAt. A set bit keeps the value from _this and a clear bit takes the argument, and bits
	 * for fields without a parameter have no effect. Example: to change only state and updatedAt,
	 * pass mask 0x1B0 (0x10|0x20|0x80|0x100), which keeps progress, finalVerified, resultMessage
	 * and detailLines. A clear bit takes the argument even when it is null, so either pass a
	 * non-null value or set the bit.
	 */
	@NotNull
	public static ArchiveJob copy(@NotNull final ArchiveJob _this, @Nullable final TaskState state, @Nullable final ArchiveJobProgress progress, final boolean finalVerified, @Nullable final String resultMessage, @Nullable final List<String> detailLines, final long updatedAt, final int mask0) {
		final var state_copy = 0 == (mask0 & 0x8) ? state : _this.state;
		final var progress_copy = 0 == (mask0 & 0x10) ? progress : _this.progress;
		final var finalVerified_copy = 0 == (mask0 & 0x20) ? finalVerified : _this.finalVerified;
		final var resultMessage_copy = 0 == (mask0 & 0x80) ? resultMessage : _this.resultMessage;
		final var detailLines_copy = 0 == (mask0 & 0x100) ? detailLines : _this.detailLines;
		final var updatedAt_copy = 0 == (mask0 & 0x400) ? updatedAt : _this.updatedAt;

		// Every field without a parameter is read straight from _this, so copy cannot change the
		// job's identity, temp paths or creation time.
		return new ArchiveJob(_this.jobId, _this.type, _this.dedupKey, state_copy, progress_copy, finalVerified_copy, _this.tempPaths, resultMessage_copy, detailLines_copy, _this.createdAt, updatedAt_copy);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ArchiveJob)) return false;
		var that = (ArchiveJob) o;

		if (!this.jobId.equals(that.jobId)) return false;
		// type and state are compared with ==, so equal jobs must hold the very same type and
		// state objects.
		if (!(this.type == that.type)) return false;
		if (!this.dedupKey.equals(that.dedupKey)) return false;
		if (!(this.state == that.state)) return false;
		if (!this.progress.equals(that.progress)) return false;
		if (this.finalVerified != that.finalVerified) return false;
		// Both lists go through Utils.equalsNullSafe, while the other reference fields call equals
		// directly on this side.
		if (!Utils.equalsNullSafe(this.tempPaths, that.tempPaths)) return false;
		if (!this.resultMessage.equals(that.resultMessage)) return false;
		if (!Utils.equalsNullSafe(this.detailLines, that.detailLines)) return false;
		if (this.createdAt != that.createdAt) return false;
		if (this.updatedAt != that.updatedAt) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Fields are folded in the same order that equals checks them, each step adding and
		// multiplying by 31. Every field that equals compares feeds the hash, so equal jobs give
		// equal hashes.
		int result = jobId.hashCode() * 31;
		result = (type.hashCode() + result) * 31;
		result = MiscUtils.hashCombineString(dedupKey, result, 31);
		result = (state.hashCode() + result) * 31;
		result = MiscUtils.hashCombineBoolean((progress.hashCode() + result) * 31, finalVerified, 31);
		result = MiscUtils.hashCombineList(result, tempPaths, 31);
		result = MiscUtils.hashCombineString(resultMessage, result, 31);
		result = MiscUtils.hashCombineList(result, detailLines, 31);
		result = MiscUtils.hashCombineLong(createdAt, result, 31);
		// updatedAt is added last without a final multiply by 31.
		return Long.hashCode(updatedAt) + result;
	}

	@Override
	@NotNull
	public String toString() {
		final var sb = new StringBuilder("ArchiveJob(");
		// jobId is printed under the shorter label "id"; every other field keeps its own name.
		sb.append("id=").append(jobId).append(", ");
		sb.append("type=").append(type).append(", ");
		sb.append("dedupKey=").append(dedupKey).append(", ");
		sb.append("state=").append(state).append(", ");
		sb.append("progress=").append(progress).append(", ");
		sb.append("finalVerified=").append(finalVerified).append(", ");
		sb.append("tempPaths=").append(tempPaths).append(", ");
		sb.append("resultMessage=").append(resultMessage).append(", ");
		sb.append("detailLines=").append(detailLines).append(", ");
		sb.append("createdAt=").append(createdAt).append(", ");
		sb.append("updatedAt=").append(updatedAt).append(")");
		return sb.toString();
	}
}
