/*
 * A Supplier whose fixed index picks what get returns. Indexes 0 to 13 give a new instance of a
 * Commons Compress ZIP extra-field class, 14 to 17 give buffers, and any other index gives a new
 * empty ArrayList. Every call creates a new object except index 14, which returns the shared
 * IoUtils.SCRATCH_BUFFER.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Supplier;

import org.apache.commons.compress.archivers.zip.AsiExtraField;
import org.apache.commons.compress.archivers.zip.JarMarker;
import org.apache.commons.compress.archivers.zip.ResourceAlignmentExtraField;
import org.apache.commons.compress.archivers.zip.UnicodeCommentExtraField;
import org.apache.commons.compress.archivers.zip.UnicodePathExtraField;
import org.apache.commons.compress.archivers.zip.X000A_NTFS;
import org.apache.commons.compress.archivers.zip.X0014_X509Certificates;
import org.apache.commons.compress.archivers.zip.X0015_CertificateIdForFile;
import org.apache.commons.compress.archivers.zip.X0016_CertificateIdForCentralDirectory;
import org.apache.commons.compress.archivers.zip.X0017_StrongEncryptionHeader;
import org.apache.commons.compress.archivers.zip.X0019_EncryptionRecipientCertificateList;
import org.apache.commons.compress.archivers.zip.X5455_ExtendedTimestamp;
import org.apache.commons.compress.archivers.zip.X7875_NewUnix;
import org.apache.commons.compress.archivers.zip.Zip64ExtendedInformationExtraField;

public class ZipExtraFieldFactory implements Supplier {
    /**
     * Set once at construction, so each instance always supplies the same kind of object.
     */
    public final int index;

    public ZipExtraFieldFactory(int i) {
        this.index = i;
    }

    public final Object get() {
        byte[] bArr;
        switch (this.index) {
            case 0:
                // Each extra-field case returns a fresh instance built with the class's
                // no-argument constructor.
                return new AsiExtraField();
            case 1:
                return new Zip64ExtendedInformationExtraField();
            case 2:
                return new X000A_NTFS();
            case 3:
                return new X0014_X509Certificates();
            case 4:
                return new X0015_CertificateIdForFile();
            case 5:
                return new X0016_CertificateIdForCentralDirectory();
            case 6:
                return new X0017_StrongEncryptionHeader();
            case 7:
                return new X0019_EncryptionRecipientCertificateList();
            case 8:
                return new ResourceAlignmentExtraField();
            case 9:
                return new X5455_ExtendedTimestamp();
            case 10:
                return new X7875_NewUnix();
            case 11:
                return new JarMarker();
            case 12:
                return new UnicodePathExtraField();
            case 13:
                return new UnicodeCommentExtraField();
            case 14:
                // Index 14 zero-fills and returns the same shared array on each call, so every
                // caller works on one buffer, and each get clears whatever an earlier user left in
                // it.
                bArr = IoUtils.SCRATCH_BUFFER;
                Arrays.fill(bArr, (byte) 0);
                return bArr;
            case 15:
                // Indexes 15 and 16 return a new 8192-element byte or char array on each call.
                return new byte[8192];
            case 16:
                return new char[8192];
            case 17:
                bArr = IoUtils.EMPTY_BYTES;
                return new byte[8192];
            default:
                // Any index outside 0 to 17, negative ones included, yields a new empty ArrayList.
                return new ArrayList();
        }
    }
}
