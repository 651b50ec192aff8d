/*
 * Adapts several archive-library callbacks to one Consumer. The selector, fixed at construction,
 * picks which target type and action each accepted element goes to. Each case casts target and
 * element to its own types, so a selector paired with the wrong target fails with
 * ClassCastException on the first accept.
 */
package unnamed;

import com.ellalix.securesaz.engine.jvm.TempDirectoryArchiveTarget;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.compress.archivers.Lister;
import org.apache.commons.compress.archivers.dump.DumpArchiveEntry;
import org.apache.commons.compress.archivers.dump.DumpArchiveInputStream;
import org.apache.commons.compress.archivers.sevenz.SevenZMethodConfiguration;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.harmony.pack200.CPMethodOrField;
import org.apache.commons.compress.harmony.pack200.CPSignature;
import org.apache.commons.compress.harmony.pack200.CpBands;
import org.apache.commons.compress.harmony.unpack200.bytecode.CodeAttribute;
import org.apache.commons.compress.harmony.unpack200.bytecode.ExceptionTableEntry;

public final class SwitchConsumer implements Consumer {
  /**
   * Values 0 to 6 pick a case; any other value falls to the ZipFile default.
   */
  public final int selector;
  public final Object target;

  public SwitchConsumer(int selector, Object target) {
    super();
    this.selector = selector;
    this.target = target;
  }

  @Override
  public final void accept(Object object) {
    switch (this.selector) {
      case 0:
        CodeAttribute.e((List) this.target, (ExceptionTableEntry) object);
        return;
      case 1:
        CpBands.d((CpBands) this.target, (CPSignature) object);
        return;
      case 2:
        CpBands.i((HashMap) this.target, (CPMethodOrField) object);
        return;
      case 3:
        DumpArchiveInputStream.a((DumpArchiveInputStream) this.target, (DumpArchiveEntry) object);
        return;
      case 4:
        Lister.a((Lister) this.target, (TarArchiveEntry) object);
        return;
      case 5:
        ((LinkedList) this.target).addLast((SevenZMethodConfiguration) object);
        return;
      case 6:
        // Hands the element and the DispatchFunction target to
        // TempDirectoryArchiveTarget.applyCleanupAction.
        TempDirectoryArchiveTarget.applyCleanupAction((DispatchFunction) this.target, object);
        return;
      default:
        ZipFile.a((ZipFile) this.target, (ZipArchiveEntry) object);
        return;
    }
  }
}
