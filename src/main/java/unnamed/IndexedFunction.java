/*
 * A single Function whose behaviour is chosen by the index fixed at construction. apply switches
 * on it to parse strings, read commons-compress constant-pool keys, take a map entry's key or
 * value, copy a list, or create fresh collections and 7z entries. Any index outside 0 to 12 falls
 * to the default and yields a new LinkedList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.harmony.pack200.CPClass;
import org.apache.commons.compress.harmony.pack200.CPMethodOrField;
import org.apache.commons.compress.harmony.pack200.ClassBands;
import org.apache.commons.compress.harmony.unpack200.IcBands;
import org.apache.commons.compress.harmony.unpack200.SegmentConstantPoolArrayCache;
import org.apache.commons.compress.harmony.unpack200.bytecode.CPUTF8;
import org.apache.commons.compress.harmony.unpack200.bytecode.ClassConstantPool;
import org.apache.commons.compress.harmony.unpack200.bytecode.ClassFileEntry;

public final class IndexedFunction implements Function {
   public final int index;

   public IndexedFunction(int index) {
      super();
      this.index = index;
   }

   /**
    * Cases 5-7 and 10-13 do what commons-compress's own (private) lambdas do: new collections for
    * computeIfAbsent and the sort keys of the unpack200 constant pool.
    */
   @Override
   public final Object apply(Object value) {
      // Case 0 throws NumberFormatException on null or a non-integer string. Case 1 maps anything
      // except "true" (ignoring case), null included, to false. Casts throw ClassCastException on
      // a value of the wrong type. Indexes 10 and 11 behave identically.
      switch(this.index) {
      case 0:
         return Integer.parseInt((String)value);
      case 1:
         return Boolean.parseBoolean((String)value);
      case 2:
         return ((CPMethodOrField)value).getIndexInClass();
      case 3:
         return ((CPMethodOrField)value).getIndexInClassForConstructor();
      case 4:
         return new ArrayList((List)value);
      case 5:
         return new HashSet();
      case 6:
         return ((org.apache.commons.compress.harmony.unpack200.bytecode.CPClass) value).getName();
      case 7:
         return ((CPUTF8) value).underlyingString();
      case 8:
         return (String)((Map.Entry)value).getValue();
      case 9:
         return (String)((Map.Entry)value).getKey();
      case 10:
         return new ArrayList();
      case 11:
         return new ArrayList();
      case 12:
         return new SevenZArchiveEntry();
      default:
         return new LinkedList();
      }
   }
}
