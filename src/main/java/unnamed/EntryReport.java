/*
 * Carries one entry's scan results in final fields set once by the constructor, with reasons()
 * turning the findings into plain text. riskScore and riskLevel are stored as given; nothing here
 * checks that they agree.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Scanner verdict for one archive entry: what it is, its score and level, and the findings and
 * signature matches behind them.
 */
public final class EntryReport {
    public final String path;
    public final String fileName;
    public final long sizeBytes;
    public final long compressedSize;
    public final String mimeType;
    public final String mediaType;
    public final String sha256;
    public final String hexPreview;
    public final int riskScore;
    public final RiskLevel2 riskLevel;
    /**
     * Both lists are kept by reference, not copied, so later changes the caller makes to them show
     * through reasons().
     */
    public final ArrayList findings;
    public final ArrayList signatureMatches;
    public final String recommendation;

    public EntryReport(String path, String fileName, long sizeBytes, long compressedSize, String mimeType, String mediaType, String sha256, String hexPreview, int riskScore, RiskLevel2 riskLevel, ArrayList findings, ArrayList signatureMatches, String recommendation) {
        this.path = path;
        this.fileName = fileName;
        this.sizeBytes = sizeBytes;
        this.compressedSize = compressedSize;
        this.mimeType = mimeType;
        this.mediaType = mediaType;
        this.sha256 = sha256;
        this.hexPreview = hexPreview;
        this.riskScore = riskScore;
        this.riskLevel = riskLevel;
        this.findings = findings;
        this.signatureMatches = signatureMatches;
        this.recommendation = recommendation;
    }

    /** The explanation of each finding, in finding order. */
    public final List<String> reasons() {
        // An empty findings list gives an empty result. Each element is cast to Finding, so any
        // other element type throws ClassCastException, and a null element throws
        // NullPointerException.
        ArrayList<String> lines = new ArrayList<>(findings.size());
        for (Object finding : findings) {
            lines.add(((Finding) finding).explanation);
        }
        return lines;
    }
}
