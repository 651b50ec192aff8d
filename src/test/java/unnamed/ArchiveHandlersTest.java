/*
 * Builds one small archive per format that ArchiveFormats registers, using Apache Commons Compress
 * writers, a hand-assembled RAR and SazFormat. Each archive goes through its handler's list, test
 * and extract, and the bytes that come out are compared. The handler map is first checked against
 * ArchiveFormats.supportedFormats, so a format registered without a handler, or the reverse, fails
 * before any extraction. A second test writes through DirectoryArchiveTarget and checks that the
 * published file is verified and that a path climbing out of the root is refused.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellalix.securesaz.archive.ArchiveError;
import com.ellalix.securesaz.archive.SazFormat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import kotlin.Unit;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.apache.commons.compress.compressors.xz.XZCompressorOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Every format ArchiveFormats registers, read and extracted through its handler. */
public class ArchiveHandlersTest {
    private static final byte[] ONE = "first entry".getBytes(StandardCharsets.UTF_8);
    private static final byte[] TWO = "second entry, in a folder".getBytes(StandardCharsets.UTF_8);
    /**
     * Used only for the SAZ2 archive; every other format is read with a null password.
     */
    private static final char[] PASSWORD = "archive pass".toCharArray();

    /**
     * Gives each test its own temporary folder, deleted after it runs.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Unlike the standard functional interfaces, write may throw checked exceptions, so the
     * archive-writing lambdas need no try/catch.
     */
    private interface Writer {
        void write(OutputStream out) throws Exception;
    }

    private static byte[] bytes(Writer writer) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writer.write(out);
        return out.toByteArray();
    }

    private static ArchiveSource2 source(String name, byte[] data) {
        // The supplier builds a new stream over the same array on each call, so a handler can open
        // the source separately for list, test and extract.
        return new ArchiveSource2(name, () -> new ByteArrayInputStream(data));
    }

    /** Lists, tests and extracts everything; returns the extracted bytes by normalized path. */
    private static Map<String, byte[]> extract(ArchiveHandler handler, ArchiveSource2 source, char[] password) throws Exception {
        List<ArchiveEntry> listed = handler.list(source, password);
        // test gets a progress callback that ignores updates and a cancel check that always
        // answers false, so it runs to the end.
        handler.test(source, password, progress -> Unit.INSTANCE, () -> false, Collections.emptySet());
        Map<String, ByteArrayOutputStream> outputs = new LinkedHashMap<>();
        Map<String, byte[]> done = new HashMap<>();
        // The first callback hands out one buffer per normalized path, reused if asked again; the
        // second copies that buffer into done when the entry finishes, so done holds only entries
        // that completed.
        handler.extract(source, password, Collections.emptySet(),
                entry -> outputs.computeIfAbsent(entry.normalizedPath, k -> new ByteArrayOutputStream()),
                entry -> {
                    done.put(entry.normalizedPath, outputs.get(entry.normalizedPath).toByteArray());
                    return Unit.INSTANCE;
                },
                progress -> Unit.INSTANCE, () -> false);
        // Every listed file, but not directories, must have finished extracting; the path is the
        // failure message.
        for (ArchiveEntry entry : listed) {
            if (!entry.directory) assertTrue(entry.normalizedPath, done.containsKey(entry.normalizedPath));
        }
        return done;
    }

    private static byte[] tar() throws Exception {
        return bytes(out -> {
            try (TarArchiveOutputStream tar = new TarArchiveOutputStream(out)) {
                for (Object[] e : new Object[][]{{"one.txt", ONE}, {"dir/two.txt", TWO}}) {
                    TarArchiveEntry entry = new TarArchiveEntry((String) e[0]);
                    // A tar header carries the entry size, so it is set before putArchiveEntry and
                    // must equal the bytes written.
                    entry.setSize(((byte[]) e[1]).length);
                    tar.putArchiveEntry(entry);
                    tar.write((byte[]) e[1]);
                    tar.closeArchiveEntry();
                }
            }
        });
    }

    /** RAR 4 with one stored entry; no Java library writes RAR, so the blocks are laid out here. */
    private static byte[] rar() {
        // The entry content is ONE stored uncompressed, so the packed and unpacked sizes below are
        // both ONE.length.
        byte[] name = "one.txt".getBytes(StandardCharsets.US_ASCII);
        CRC32 dataCrc = new CRC32();
        dataCrc.update(ONE);
        ByteBuffer file = ByteBuffer.allocate(32 + name.length).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields are laid out little-endian in fixed order. The leading zero short is a
        // placeholder that the loop below overwrites with the header CRC, and the header size
        // written here equals the buffer length, 32 plus the name length.
        file.putShort((short) 0).put((byte) 0x74).putShort((short) 0x8000).putShort((short) (32 + name.length))
                .putInt(ONE.length).putInt(ONE.length).put((byte) 2).putInt((int) dataCrc.getValue())
                .putInt(0x58210000).put((byte) 20).put((byte) 0x30).putShort((short) name.length).putInt(0x20).put(name);
        // The main header is 13 bytes and the end block 7; each again starts with a zero CRC
        // placeholder and records its own length.
        ByteBuffer main = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN);
        main.putShort((short) 0).put((byte) 0x73).putShort((short) 0).putShort((short) 13).putShort((short) 0).putInt(0);
        ByteBuffer end = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN);
        end.putShort((short) 0).put((byte) 0x7B).putShort((short) 0x4000).putShort((short) 7);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The seven signature bytes come before all blocks.
        out.writeBytes(new byte[]{0x52, 0x61, 0x72, 0x21, 0x1A, 0x07, 0x00});
        for (ByteBuffer block : new ByteBuffer[]{main, file, end}) {
            byte[] b = block.array();
            CRC32 crc = new CRC32();
            // Each block's check covers everything after its two CRC bytes; the low 16 bits of the
            // CRC32 go into those two bytes, low byte first, matching the little-endian layout.
            crc.update(b, 2, b.length - 2);
            b[0] = (byte) crc.getValue();
            b[1] = (byte) (crc.getValue() >> 8);
            out.writeBytes(b);
            // The file's data follows its header directly, before the end block is written.
            if (block == file) out.writeBytes(ONE);
        }
        return out.toByteArray();
    }

    @Test
    public void everyRegisteredFormatIsExtracted() throws Exception {
        Map<ArchiveFormat2, ArchiveHandler> handlers = new HashMap<>();
        // Each handler is keyed by the format it reports; two handlers for one format would leave
        // only the last one in the map.
        for (Object handler : ArchiveFormats.createDefaultHandlers(() -> null)) {
            handlers.put(((ArchiveHandler) handler).getFormat(), (ArchiveHandler) handler);
        }
        // Comparing key sets makes a newly registered format fail here until a handler for it
        // exists, and the reverse.
        assertEquals(ArchiveFormats.supportedFormats, handlers.keySet());

        byte[] zip = bytes(out -> {
            try (ZipArchiveOutputStream z = new ZipArchiveOutputStream(out)) {
                z.putArchiveEntry(new ZipArchiveEntry("one.txt"));
                z.write(ONE);
                z.closeArchiveEntry();
                z.putArchiveEntry(new ZipArchiveEntry("dir/two.txt"));
                z.write(TWO);
                z.closeArchiveEntry();
            }
        });
        // SevenZOutputFile writes to a File, not a stream, so the archive is built in the temp
        // folder and read back into memory below; it holds only dir/two.txt.
        File sevenZ = temp.newFile("a.7z");
        try (SevenZOutputFile z = new SevenZOutputFile(sevenZ)) {
            SevenZArchiveEntry entry = new SevenZArchiveEntry();
            entry.setName("dir/two.txt");
            z.putArchiveEntry(entry);
            z.write(TWO);
            z.closeArchiveEntry();
        }
        byte[] tar = tar();
        // The SAZ archive holds both entries and uses the same PASSWORD that its handler gets
        // below; the progress callback returns null and the cancel check returns false.
        byte[] saz = bytes(out -> SazFormat.INSTANCE.create(
                Arrays.asList(new SazFormat.Source("one.txt", () -> new ByteArrayInputStream(ONE)),
                        new SazFormat.Source("dir/two.txt", () -> new ByteArrayInputStream(TWO))),
                out, PASSWORD, StorageMode.Portable, null, 1L << 20, 1L << 20, 3, "STORE", "test",
                (path, done, total) -> null, () -> false));

        Map<String, byte[]> got = extract(handlers.get(ArchiveFormat2.ZIP), source("a.zip", zip), null);
        assertArrayEquals(ONE, got.get("one.txt"));
        assertArrayEquals(TWO, got.get("dir/two.txt"));
        got = extract(handlers.get(ArchiveFormat2.SEVEN_ZIP), source("a.7z", Files.readAllBytes(sevenZ.toPath())), null);
        assertArrayEquals(TWO, got.get("dir/two.txt"));
        got = extract(handlers.get(ArchiveFormat2.RAR), source("a.rar", rar()), null);
        assertArrayEquals(ONE, got.get("one.txt"));
        got = extract(handlers.get(ArchiveFormat2.TAR), source("a.tar", tar), null);
        assertArrayEquals(ONE, got.get("one.txt"));
        assertArrayEquals(TWO, got.get("dir/two.txt"));
        // The tar.gz wraps the same tar bytes built above, so both entries are inside; only the
        // nested one is compared.
        got = extract(handlers.get(ArchiveFormat2.TAR_GZ), source("a.tar.gz", bytes(out -> {
            try (OutputStream gz = new GzipCompressorOutputStream(out)) {
                gz.write(tar);
            }
        })), null);
        assertArrayEquals(TWO, got.get("dir/two.txt"));
        // The single-file compressors here carry no entry name, so the expected path one.txt is
        // the source name with its .gz suffix removed; the bz2 and xz cases below follow the same
        // pattern.
        got = extract(handlers.get(ArchiveFormat2.GZIP), source("one.txt.gz", bytes(out -> {
            try (OutputStream gz = new GzipCompressorOutputStream(out)) {
                gz.write(ONE);
            }
        })), null);
        assertArrayEquals(ONE, got.get("one.txt"));
        got = extract(handlers.get(ArchiveFormat2.BZIP2), source("one.txt.bz2", bytes(out -> {
            try (OutputStream bz = new BZip2CompressorOutputStream(out)) {
                bz.write(ONE);
            }
        })), null);
        assertArrayEquals(ONE, got.get("one.txt"));
        got = extract(handlers.get(ArchiveFormat2.XZ), source("one.txt.xz", bytes(out -> {
            try (OutputStream xz = new XZCompressorOutputStream(out)) {
                xz.write(ONE);
            }
        })), null);
        assertArrayEquals(ONE, got.get("one.txt"));
        got = extract(handlers.get(ArchiveFormat2.SAZ2), source("a.saz", saz), PASSWORD);
        assertArrayEquals(ONE, got.get("one.txt"));
        assertArrayEquals(TWO, got.get("dir/two.txt"));
    }

    @Test
    public void publishedFileStaysUnderTheRoot() throws Exception {
        // root is the folder that published paths must stay within; staged holds the bytes that
        // openEntry copies in.
        File root = temp.newFolder("out");
        File staged = temp.newFile("staged");
        Files.write(staged.toPath(), TWO);
        DirectoryArchiveTarget target = new DirectoryArchiveTarget(root);
        PublishedFileResult published = target.openEntry("dir/two.txt", new FileInputStream(staged));
        // verified, size and sha256 describe the written file; the bytes on disk under root/dir
        // are compared too, so the dir folder must be created on the way.
        assertTrue(published.verified);
        assertEquals(TWO.length, published.size);
        assertArrayEquals(TWO, Files.readAllBytes(new File(root, "dir/two.txt").toPath()));
        assertNotNull(published.sha256);
        // fail throws an AssertionError, which catch (Exception) does not catch, so a target that
        // accepts the path fails the test instead of slipping through the catch.
        try {
            target.openEntry("../escape.txt", new FileInputStream(staged));
            fail("a path outside the root must be blocked");
        } catch (Exception expected) {
            // The refusal must be the specific DangerousFileBlocked error, not just any exception.
            assertTrue(expected instanceof ArchiveError.DangerousFileBlocked);
        }
    }
}
