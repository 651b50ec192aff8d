/*
 * Runs the signature-based safety scanner and the archive scan coordinator against the security
 * database loaded from the app's assets. Robolectric supplies the application that the loader
 * reads from. The first test builds a three-entry ZIP in memory, scans each entry with its content
 * and SHA-256, then summarizes and serializes the reports. The second test checks coordinator
 * decisions with and without a FileRequestClient, and checks its active/stopped guard.
 */
package com.ellalix.securesaz.domain.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.ArchiveRiskReport;
import unnamed.EntryReport;
import unnamed.FileRequestClient;
import unnamed.Finding;
import unnamed.RiskLevel2;
import unnamed.SecurityDatabase;
import unnamed.SecurityDatabaseLoader;
import unnamed.SignatureMatch;

/** The scan over the security database shipped in src/main/assets/security. */
@RunWith(RobolectricTestRunner.class)
public class SecurityScanTest {
    /**
     * The standard antivirus test string; the shipped database is expected to match it as
     * sig-eicar-test-file.
     */
    private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    /**
     * Each call loads a fresh database from assets; the tests call it more than once rather than
     * sharing one instance.
     */
    private static SecurityDatabase database() {
        return new SecurityDatabaseLoader(RuntimeEnvironment.getApplication()).loadDatabase();
    }

    /**
     * Arguments alternate name, content, name, content; an odd count runs past the array end on
     * the last pair. Entries are written in argument order, which the scan test relies on when it
     * indexes the reports.
     */
    private static byte[] zip(String... namesAndContents) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes(StandardCharsets.US_ASCII));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static List<String> ruleIds(EntryReport report) {
        List<String> ids = new ArrayList<>();
        // findings is read as raw objects, so each one is cast to Finding to get its rule id.
        for (Object finding : report.findings) {
            ids.add(((Finding) finding).ruleId);
        }
        return ids;
    }

    @Test
    public void archiveScanFlagsTraversalEntryAndSignatureMatch() throws Exception {
        SafetyScanner scanner = new SafetyScanner(database());
        byte[] archive = zip("../evil.txt", "x", "eicar.com", EICAR, "docs/readme.txt", "hello");
        List<EntryReport> reports = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(archive))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // readAllBytes on a ZipInputStream stops at the end of the current entry, so
                // content holds only this entry's bytes.
                byte[] content = in.readAllBytes();
                reports.add(scanner.scanEntry(entry.getName(), content.length, -1L, content, Hashing.INSTANCE.sha256Hex(content)));
            }
        }

        // Reports are in ZIP order: the "../" entry, then the EICAR entry, then the readme.
        EntryReport traversal = reports.get(0);
        assertTrue(ruleIds(traversal).contains("path-traversal"));
        assertEquals(RiskLevel2.CRITICAL, traversal.riskLevel);

        EntryReport eicar = reports.get(1);
        assertEquals("sig-eicar-test-file", ((SignatureMatch) eicar.signatureMatches.get(0)).signatureId);
        assertTrue(ruleIds(eicar).contains("sig-eicar-test-file"));
        assertEquals(100, eicar.riskScore);

        EntryReport readme = reports.get(2);
        assertTrue(readme.signatureMatches.isEmpty());
        assertEquals(RiskLevel2.SAFE, readme.riskLevel);

        // One CRITICAL entry among the three is enough for the archive to be rated CRITICAL here,
        // although the readme is SAFE.
        ArchiveRiskReport summary = scanner.summarize("test.zip", reports);
        assertEquals(RiskLevel2.CRITICAL, summary.overallRiskLevel);
        assertEquals(3, summary.totalFiles);
        assertEquals("1.0.0", summary.signaturesVersion);
        // The recommendation comes from the shipped _ru map.
        assertEquals(List.of("Заблокировано из-за критического риска."), summary.recommendations);
        assertTrue(new SecurityReportSupport(database()).toJson(summary).contains("\"ruleId\": \"sig-eicar-test-file\""));
    }

    @Test
    public void coordinatorDecidesThroughAnalyzerAndStopsWhenInactive() {
        // The stub returns keys unchanged, with the arguments appended for tr, so messages can be
        // compared against their resource keys.
        ScanStrings strings = new ScanStrings() {
            @Override
            public String t(String key) {
                return key;
            }

            @Override
            public String tr(String key, Object... args) {
                return key + Arrays.toString(args);
            }
        };
        Set<String> executables = Set.of("exe", "apk", "sh");
        Set<String> scripts = Set.of("sh");
        // Both coordinators get the same limits and extension sets; only the first gets a
        // FileRequestClient, while the second passes null and decides without one.
        ArchiveScanCoordinator withAnalyzer = new ArchiveScanCoordinator(new FileRequestClient(database()), strings, 1L << 31, 90, 35, executables, scripts);
        assertEquals("BLOCK", withAnalyzer.analyzeArchiveEntry("../escape.apk", 10_000L).getDecision());
        assertEquals("ALLOW", withAnalyzer.analyzeArchiveEntry("photo.jpg", 120_000L).getDecision());

        ArchiveScanCoordinator local = new ArchiveScanCoordinator(null, strings, 1L << 31, 90, 35, executables, scripts);
        ScannerReport blocked = local.analyzeArchiveEntry("../escape.apk", 10_000L);
        assertEquals("BLOCK", blocked.getDecision());
        assertEquals(200, blocked.getScore());
        assertEquals("ALLOW", local.analyzeArchiveEntry("documents/report.pdf", 1_000_000L).getDecision());

        // true returns normally; false throws ScannerInactiveException, and through the stub its
        // message is the bare key.
        local.requireActive(true);
        ScannerInactiveException stopped = assertThrows(ScannerInactiveException.class, () -> local.requireActive(false));
        assertEquals("scanner.stopped", stopped.getMessage());
        assertFalse(withAnalyzer.selfTestSamples().isEmpty());
    }
}
