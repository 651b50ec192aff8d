/*
 * Drives SazEngineImpl end to end on in-memory sources and targets. One password-protected SAZ2
 * archive with three files, one of them empty, is built once before all tests and shared; it is
 * then listed, extracted and verified. Other tests check that a wrong password and a single
 * flipped byte are told apart, and that a source delivering short reads is stored whole. They also
 * check that a dry run and input analysis commit nothing, and that the crypto self-test passes.
 */
package com.ellalix.securesaz.engine.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellalix.securesaz.archive.ArchiveError;
import com.ellalix.securesaz.engine.jvm.MemoryArchiveDirectoryTarget;
import com.ellalix.securesaz.engine.jvm.MemoryArchiveSource;
import com.ellalix.securesaz.engine.jvm.TransactionalMemoryArchiveTarget;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ArchivePolicy;
import unnamed.StorageMode;

/** SAZ2 through the engine: create, list, extract and verify, and what it refuses. */
public class SazEngineTest {
    private static final char[] PASSWORD = "correct horse battery".toCharArray();
    /**
     * One engine with the default policy serves every test.
     */
    private static final SazEngineImpl ENGINE = new SazEngineImpl(ArchivePolicy.DEFAULT);
    /**
     * Three sources totalling 37 bytes: "first file" is 10, "second file, in a subfolder" is 27
     * and empty.bin is 0; the analysis test asserts that total.
     */
    private static final List<ArchiveSource> SOURCES = Arrays.asList(
            new MemoryArchiveSource("notes.txt", bytes("first file"), null),
            new MemoryArchiveSource("docs/report.txt", bytes("second file, in a subfolder"), null),
            new MemoryArchiveSource("empty.bin", new byte[0], null));
    /**
     * Set once in createArchive and only read afterwards; the test that alters bytes works on a
     * clone so the shared archive stays intact.
     */
    private static byte[] archive;
    private static CreateArchiveResult created;

    @BeforeClass
    public static void createArchive() {
        // committedBytes is read after create; a target that nothing was committed to returns
        // null, as the dry-run test shows.
        TransactionalMemoryArchiveTarget target = new TransactionalMemoryArchiveTarget("test.saz");
        CreateArchiveRequest request = new CreateArchiveRequest(SOURCES, target, PrivacyLevel.ENCRYPTED_STRUCTURE,
                CompressionMode.STORE, DuplicationPolicy.KEEP_ALL, true, null, ArchivePolicy.DEFAULT, null, null);
        created = ENGINE.create(request, PASSWORD, StorageMode.Portable, null).getOrThrow();
        archive = target.committedBytes();
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static ArchiveSource archiveSource(byte[] data) {
        return new MemoryArchiveSource("test.saz", data, null);
    }

    /**
     * FULL verification; getOrThrow returns a result even for a wrong password, so failures show
     * up in the result's flags rather than as an exception.
     */
    private static VerifyArchiveResult verify(byte[] data, char[] password) {
        return ENGINE.verify(new VerifyArchiveRequest(archiveSource(data), VerifyMode.FULL, ArchivePolicy.DEFAULT, null, null),
                password, null).getOrThrow();
    }

    @Test
    public void archiveReadsBackWithItsPassword() {
        assertEquals(3, created.getFilesAdded());
        assertTrue(created.getVerificationPassed());
        // The health report's size must equal the committed byte count, so it measures the whole
        // written archive.
        assertEquals(archive.length, created.getHealthReport().getArchiveSizeBytes());
        // The first four bytes are the ASCII format marker.
        assertEquals("SAZ2", new String(archive, 0, 4, StandardCharsets.US_ASCII));

        ListArchiveResult listed = ENGINE.list(new ListArchiveRequest(archiveSource(archive), ArchivePolicy.DEFAULT, null),
                PASSWORD, null).getOrThrow();
        assertEquals(3, listed.getEntryCount());

        MemoryArchiveDirectoryTarget out = new MemoryArchiveDirectoryTarget();
        // Extraction must keep the folder part of docs/report.txt and write empty.bin as an empty
        // entry rather than skip it.
        ExtractArchiveResult extracted = ENGINE.extract(new ExtractArchiveRequest(archiveSource(archive), out, null, null,
                VerifyMode.FULL, ArchivePolicy.DEFAULT, null, null), PASSWORD, null).getOrThrow();
        assertTrue(extracted.getSuccess());
        assertArrayEquals(bytes("first file"), out.bytesOf("notes.txt"));
        assertArrayEquals(bytes("second file, in a subfolder"), out.bytesOf("docs/report.txt"));
        assertArrayEquals(new byte[0], out.bytesOf("empty.bin"));

        assertTrue(verify(archive, PASSWORD).getPassed());
    }

    @Test
    public void wrongPasswordAndFlippedByteAreRefused() {
        EngineResult<ListArchiveResult> wrong = ENGINE.list(new ListArchiveRequest(archiveSource(archive), ArchivePolicy.DEFAULT, null),
                "not the password".toCharArray(), null);
        // list reports a wrong password as a Failure carrying ArchiveError.WrongPassword, while
        // verify with the same password returns a result with passed false and passwordRequired
        // true.
        assertTrue(((EngineResult.Failure) wrong).getError() instanceof ArchiveError.WrongPassword);
        VerifyArchiveResult wrongVerify = verify(archive, "not the password".toCharArray());
        assertFalse(wrongVerify.getPassed());
        assertTrue(wrongVerify.getPasswordRequired());

        // The last byte belongs to the last chunk's authentication tag.
        byte[] tampered = archive.clone();
        // XOR with 1 flips the lowest bit of one byte; verification must fail, but
        // passwordRequired stays false, so damage is reported apart from a bad password.
        tampered[tampered.length - 1] ^= 1;
        VerifyArchiveResult damaged = verify(tampered, PASSWORD);
        assertFalse(damaged.getPassed());
        assertFalse("a damaged chunk is no password matter", damaged.getPasswordRequired());
    }

    @Test
    public void aSourceThatReadsInShortPiecesIsArchivedWhole() {
        byte[] data = new byte[3000];
        Arrays.fill(data, (byte) 'x');
        MemoryArchiveSource memory = new MemoryArchiveSource("piecewise.txt", data, null);
        // Like a pipe: each read hands over at most 1,000 bytes.
        ArchiveSource piecewise = new ArchiveSource() {
            public String getDisplayName() { return memory.getDisplayName(); }
            public String getLogicalPath() { return memory.getLogicalPath(); }
            public Long getSizeBytes() { return memory.getSizeBytes(); }
            public boolean isDirectory() { return false; }
            public InputStream openInput() {
                return new FilterInputStream(memory.openInput()) {
                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        // Each read returns at most 1,000 bytes, so the 3,000-byte file needs at
                        // least three reads; an engine that took one short read as the whole file
                        // would store fewer bytes and the final comparison would fail.
                        return super.read(b, off, Math.min(len, 1000));
                    }
                };
            }
        };
        TransactionalMemoryArchiveTarget target = new TransactionalMemoryArchiveTarget("piecewise.saz");
        ENGINE.create(new CreateArchiveRequest(Arrays.asList(piecewise), target, PrivacyLevel.ENCRYPTED_STRUCTURE,
                CompressionMode.STORE, DuplicationPolicy.KEEP_ALL, true, null, ArchivePolicy.DEFAULT, null, null),
                PASSWORD, StorageMode.Portable, null).getOrThrow();
        MemoryArchiveDirectoryTarget out = new MemoryArchiveDirectoryTarget();
        ENGINE.extract(new ExtractArchiveRequest(archiveSource(target.committedBytes()), out, null, null,
                VerifyMode.FULL, ArchivePolicy.DEFAULT, null, null), PASSWORD, null).getOrThrow();
        assertArrayEquals(data, out.bytesOf("piecewise.txt"));
    }

    @Test
    public void dryRunAndAnalysisWriteNothing() {
        TransactionalMemoryArchiveTarget target = new TransactionalMemoryArchiveTarget("dry.saz");
        // dryRun gets the same request a real create would, and must count all three sources as
        // added without committing anything to the target.
        DryRunResult dry = ENGINE.dryRun(new CreateArchiveRequest(SOURCES, target, PrivacyLevel.ENCRYPTED_STRUCTURE,
                CompressionMode.STORE, DuplicationPolicy.KEEP_ALL, true, null, ArchivePolicy.DEFAULT, null, null)).getOrThrow();
        assertEquals(3, dry.getWouldAdd());
        assertTrue(dry.getInaccessibleFiles().isEmpty());
        assertEquals(null, target.committedBytes());
        InputAnalysisReport analysis = ENGINE.analyzeInput(SOURCES).getOrThrow();
        assertEquals(3, analysis.getTotalFiles());
        assertEquals(37L, analysis.getTotalSizeBytes());
    }

    @Test
    public void cryptoSelfTestPasses() {
        SelfTestResult result = ENGINE.runSelfTest().getOrThrow();
        // The failure reason becomes the assertion message, so a failed self-test names its cause;
        // six checks are expected.
        assertTrue(String.valueOf(result.getFailureReason()), result.getPassed());
        assertEquals(6, result.getChecks().size());
    }
}
