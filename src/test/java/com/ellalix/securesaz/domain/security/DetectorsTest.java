package com.ellalix.securesaz.domain.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.Test;

public class DetectorsTest {
    @Test
    public void zipBombDetectorFlagsRatioAndCounts() {
        ZipBombDetector d = ZipBombDetector.INSTANCE;
        assertTrue(d.suspiciousCompressionRatio(200L * 1024 * 1024, 1024 * 1024));
        assertFalse(d.suspiciousCompressionRatio(10L * 1024 * 1024, 1024));
        assertFalse(d.suspiciousCompressionRatio(200L * 1024 * 1024, 0));
        assertTrue(d.manyTinyFiles(6000, 1024));
        assertFalse(d.manyTinyFiles(6000, 30L * 1024 * 1024));
        assertTrue(d.tooManyFiles(10001));
        assertFalse(d.tooManyFiles(10000));
    }

    @Test
    public void safeArchivePathRejectsTraversalAndKeepsPlainPaths() {
        SafeArchivePath.Result bad = SafeArchivePath.INSTANCE.normalize("a/%252e%252e/b", 240, 24);
        assertFalse(bad.getOk());
        assertEquals(List.of("encoded-path-traversal"), bad.getReasons());
        assertTrue(SafeArchivePath.INSTANCE.normalize("/etc/passwd", 240, 24).getReasons().contains("absolute-path"));
        SafeArchivePath.Result good = SafeArchivePath.INSTANCE.normalize("docs//a.txt", 240, 24);
        assertTrue(good.getOk());
        assertEquals("docs/a.txt", good.getNormalizedPath());
    }

    @Test
    public void hashingGivesSha256Hex() throws Exception {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                HashScanner.INSTANCE.sha256(new ByteArrayInputStream("abc".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void pathAndSpoofingDetectorsFlagUnsafeNames() {
        PathTraversalDetector paths = PathTraversalDetector.INSTANCE;
        assertTrue(paths.isTraversal("docs/%2E%2E%2Fetc"));
        assertFalse(paths.isTraversal("docs/a..b.txt"));
        assertTrue(paths.isAbsolute("C:\\Windows\\x.dll"));
        assertFalse(paths.isAbsolute("C:foo"));
        SpoofingDetector spoofing = SpoofingDetector.INSTANCE;
        assertTrue(spoofing.hasInvisibleUnicode("invoice\u202Etxt.exe"));
        assertFalse(spoofing.hasInvisibleUnicode("invoice.txt"));
        assertTrue(spoofing.hasControlCharacters("a\u0007b"));
        assertFalse(spoofing.hasControlCharacters("a b"));
    }

    @Test
    public void magicBytesDetectorSpotsAHeaderThatDoesNotMatchTheName() {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
        byte[] pe = {'M', 'Z', 0, 0};
        MagicBytesDetector magic = MagicBytesDetector.INSTANCE;
        assertFalse(magic.extensionMismatch("photo.png", png));
        assertTrue(magic.extensionMismatch("photo.png", pe));
        assertEquals("image/png", magic.likelyMime(png, "photo.png"));
        assertEquals("media", magic.categoryFromExtension("photo.png"));
    }
}
