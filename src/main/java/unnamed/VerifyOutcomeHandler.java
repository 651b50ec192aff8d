/*
 * Converts the engine's verify outcome into the VerifyResult2 the app shows, always under the
 * source's display name. Kind 0 maps a completed run and keeps its warning messages in order; any
 * other kind treats the argument as the ArchiveError that stopped the run and reports it as not
 * passed with no warnings.
 */
package unnamed;

import com.ellalix.securesaz.archive.ArchiveError;
import com.ellalix.securesaz.engine.api.ArchiveWarning;
import com.ellalix.securesaz.engine.api.VerifyArchiveResult;

import java.util.ArrayList;

/**
 * The two branches of the SAZ engine's verify outcome: kind 0 turns a VerifyArchiveResult into a
 * VerifyResult2, kind 1 turns the ArchiveError that stopped the engine into one.
 */
public final class VerifyOutcomeHandler implements Transformer2 {
    public final ArchiveSource2 source;
    public final ArchiveVerifier2 verifier;
    public final int kind;

    public VerifyOutcomeHandler(ArchiveSource2 source, ArchiveVerifier2 verifier, int kind) {
        this.source = source;
        this.verifier = verifier;
        this.kind = kind;
    }

    @Override
    public final Object transform(Object argument) {
        if (this.kind == 0) {
            VerifyArchiveResult result = (VerifyArchiveResult) argument;
            ArrayList<String> warnings = new ArrayList<>();
            for (ArchiveWarning warning : result.getWarnings()) {
                warnings.add(warning.getMessage());
            }
            boolean passed = result.getPassed();
            // PASSWORD_REQUIRED wins over the passed flag, so a result asking for a password never
            // shows PASSED.
            VerifyStatus status = result.getPasswordRequired() ? VerifyStatus.PASSWORD_REQUIRED
                    : passed ? VerifyStatus.PASSED : VerifyStatus.FAILED;
            PhxMobileError error = null;
            // The engine's own error is kept even when passed is true; a failed run without one
            // gets a generic VERIFICATION_FAILED error, and a clean pass has null.
            if (result.getError() != null) {
                error = ArchiveVerifier2.toErrorInfo(result.getError());
            } else if (!passed) {
                error = new PhxMobileError("VERIFICATION_FAILED", "The archive failed integrity verification.", null, false);
            }
            return new VerifyResult2(this.source.displayName, passed, result.getPasswordRequired(), status, warnings, error);
        }
        ArchiveError failure = (ArchiveError) argument;
        PhxMobileError error = ArchiveVerifier2.toErrorInfo(failure);
        // A wrong password asks for another one; an unreadable format is reported as unsupported.
        boolean passwordRequired = "WRONG_PASSWORD".equals(error.code);
        // Codes map as WRONG_PASSWORD to PASSWORD_REQUIRED, UNSUPPORTED_FORMAT to UNSUPPORTED,
        // CORRUPTED to FAILED, and any other code to ERROR.
        VerifyStatus status = passwordRequired ? VerifyStatus.PASSWORD_REQUIRED
                : "UNSUPPORTED_FORMAT".equals(error.code) ? VerifyStatus.UNSUPPORTED
                : "CORRUPTED".equals(error.code) ? VerifyStatus.FAILED : VerifyStatus.ERROR;
        return new VerifyResult2(this.source.displayName, false, passwordRequired, status, EmptyLists.INSTANCE, error);
    }
}
