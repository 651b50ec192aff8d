/*
 * Static helpers for the archive and UI code: copying streams and reading a URI under a size cap,
 * looking up fields by reflection, formatting arrays and turning collections into arrays, styling
 * dialogs, and mapping between DocumentEntry and StorageSearchItem. Apart from the shared empty
 * array EMPTY they keep no state. throwLateinitError never returns normally, so a call to it ends
 * the caller's branch.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ellalix.securesaz.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

public abstract class Utils {
    /**
     * Copies in 8 KiB chunks until read returns a negative count and returns the byte total; 20000
     * bytes go out as 8192, 8192 and 3616. Neither stream is closed or flushed here.
     */
    public static final long copyStream(InputStream input, OutputStream output) throws IOException {
        input.getClass();
        output.getClass();
        byte[] buffer = new byte[8192];
        int read = input.read(buffer);
        long total = 0;
        while (read >= 0) {
            output.write(buffer, 0, read);
            total += (long) read;
            read = input.read(buffer);
        }
        return total;
    }

    /**
     * Looks for the field in three stages: declared fields up the superclass chain, then public
     * fields of every implemented interface, then an access step for public fields of
     * package-private classes. A null target, a blank name, a missing field or an ambiguous
     * interface match throws before any value is read.
     */
    public static Object getFieldValue(Object target, String fieldName) throws IllegalAccessException {
        Objects.requireNonNull(target, "target");
        Class<?> cls = target.getClass();
        // A null name is taken as length 0 and so counts as blank.
        int length = fieldName == null ? 0 : fieldName.length();
        boolean blank = true;
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(fieldName.charAt(i))) {
                blank = false;
                break;
            }
        }
        ArchiveUtils.checkArgument(!blank, "The field name must not be blank/empty");
        Field field = null;
        Class<?> current = cls;
        // The first class in the chain that declares the name wins, so a subclass field hides a
        // superclass field of the same name.
        while (current != null) {
            try {
                field = current.getDeclaredField(fieldName);
                if (!(field != null && Modifier.isPublic(field.getModifiers()))) {
                    field.setAccessible(true);
                }
                break;
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
            }
        }
        // Interfaces are searched only when no class in the chain declares the name.
        if (field == null) {
            HashMap<Class<?>, Class<?>> hashMap = PrimitiveClasses.primitiveTypes;
            LinkedHashSet interfaces = new LinkedHashSet();
            PrimitiveClasses.collectInterfaces(cls, interfaces);
            Collection interfaceList = new ArrayList(interfaces);
            Iterator it = interfaceList.iterator();
            while (it.hasNext()) {
                Class ifc = (Class) it.next();
                try {
                    Field candidate = ifc.getField(fieldName);
                    // A second interface with the same name trips this check, so a constant
                    // inherited from two interfaces is rejected rather than picked at random.
                    ArchiveUtils.checkArgument(field == null, "Reference to field %s is ambiguous relative to %s; a matching field exists on two or more implemented interfaces.", fieldName, cls);
                    field = candidate;
                } catch (NoSuchFieldException e2) {
                    // not declared on this interface
                }
            }
        }
        ArchiveUtils.checkArgument(field != null, "Cannot locate field %s on %s", fieldName, cls);
        Objects.requireNonNull(field, "field");
        // Mask 7 covers the public, private and protected modifier bits, so this targets public
        // fields whose declaring class is package-private; a SecurityException from the attempt is
        // swallowed.
        if (!field.isAccessible() && !field.isAccessible() && Modifier.isPublic(field.getModifiers())
                && (field.getDeclaringClass().getModifiers() & 7) == 0) {
            try {
                field.setAccessible(true);
            } catch (SecurityException e) {
                // access stays as it is
            }
        }
        return field.get(target);
    }

    /**
     * file URIs are opened straight from their path and every other scheme through the content
     * resolver; a null path or a null stream becomes an IOException carrying the URI text.
     */
    public static final byte[] readUriBytes(MainActivity activity, Uri uri, long maxBytes) throws IOException {
        InputStream stream;
        if (equalsNullSafe(uri.getScheme(), "file")) {
            String path = uri.getPath();
            String path2 = path;
            if (path == null) {
                throw new IOException(uri.toString());
            }
            stream = new FileInputStream(new File(path2));
        } else {
            stream = activity.getContentResolver().openInputStream(uri);
            if (stream == null) {
                throw new IOException(uri.toString());
            }
        }
        InputStream stream2 = stream;
        byte[] byteArray;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[65536];
            long total = 0;
            while (true) {
                int read = stream2.read(chunk);
                int n = read;
                if (read < 0) {
                    break;
                }
                total += (long) n;
                // The running total is checked before buffering, so exactly maxBytes passes and
                // one byte more aborts; the message gives the limit in whole MiB by integer
                // division, so 1500000 shows as 1 MiB.
                if (total > maxBytes) {
                    throw new IOException(activity.formatString("phx.shield.too.large", (maxBytes / 1048576) + " MiB"));
                }
                buffer.write(chunk, 0, n);
            }
            byteArray = buffer.toByteArray();
            byteArray.getClass();
        } catch (Throwable e) {
            ArchivePreviewUi.closeFinally(stream2, e);
            throw e;
        }
        stream2.close();
        return byteArray;
    }


    /**
     * Formats size elements starting at start as "[a, b]", so start 1 and size 2 over [x, y, z]
     * give "[y, z]". An element that is the collection itself prints as "(this Collection)"
     * instead of its own string form.
     */
    public static final String arrayToString(Object[] array, int start, int size, BaseMutableList collection) {

        StringBuilder builder = new StringBuilder((size * 3) + 2);
        builder.append("[");
        int index = 0;
        while (index < size) {
            int index2 = index;
            if (index2 > 0) {
                builder.append(", ");
            }
            Object element = array[start + index2];
            builder.append(element == collection ? "(this Collection)" : element);
            index++;
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Two nulls are equal, a null never equals a non-null, and otherwise the first argument's
     * equals decides.
     */
    public static boolean equalsNullSafe(Object obj, Object obj2) {
        return obj == null ? obj2 == null : obj.equals(obj2);
    }

    /**
     * Nulls the half-open range [from, to); from >= to changes nothing.
     */
    public static final void clearRange(Object[] array, int from, int to) {
        array.getClass();
        int idx = from;
        while (idx < to) {
            array[idx] = null;
            idx++;
        }
    }

    public static final void showStyledDialog(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        styleDialog(dialog);
    }

    /**
     * The dialog is shown first because AlertDialog builds its content and buttons on show, and
     * before that there would be nothing to style. Each part is styled only if present, so dialogs
     * with no title, message or list still work.
     */
    public static final void styleDialog(final AlertDialog dialog) {
        dialog.getClass();
        dialog.show();
        boolean dark = UiTheme.dark;
        Window window = dialog.getWindow();
        if (window != null) {
            Context context = dialog.getContext();
            context.getClass();
            window.setBackgroundDrawable(UiTheme.roundedBackground(UiTheme.surfaceColor(), UiTheme.inputBackgroundColor(), 24));
            window.setDimAmount(0.42f);
            // Width is 92% of the screen width, truncated, so 1080 px gives 993; -2 is
            // WRAP_CONTENT for the height.
            window.setLayout((int) (((float) context.getResources().getDisplayMetrics().widthPixels) * 0.92f), -2);
            window.getDecorView().setElevation(UiTheme.dp(18));
        }
        // -1, -2 and -3 are the positive, negative and neutral buttons, styled with the accent,
        // hint and error colours.
        Button button = dialog.getButton(-1);
        if (button != null) {
            UiTheme.styleButton(button, UiTheme.accent);
        }
        Button button2 = dialog.getButton(-2);
        if (button2 != null) {
            UiTheme.styleButton(button2, UiTheme.hintColor());
        }
        Button button3 = dialog.getButton(-3);
        if (button3 != null) {
            UiTheme.styleButton(button3, UiTheme.errorColor);
        }
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setTextColor(UiTheme.textColor());
            textView.setTextSize(14.0f);
            textView.setLineSpacing(2.0f, 1.05f);
        }
        // The title view is looked up by name in the platform package; 0 means no such id, so
        // title styling is skipped.
        int titleId = dialog.getContext().getResources().getIdentifier("alertTitle", "id", "android");
        if (titleId != 0) {
            TextView textView2 = (TextView) dialog.findViewById(titleId);
            if (textView2 != null) {
                textView2.setTextColor(UiTheme.textColor());
                textView2.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        ListView listView = dialog.getListView();
        if (listView != null) {
            listView.setDivider(new ColorDrawable(0));
            listView.setDividerHeight(0);
            listView.setPadding(UiTheme.dp(6), UiTheme.dp(2), UiTheme.dp(6), UiTheme.dp(8));
            listView.setClipToPadding(false);
        }
    }

    /**
     * Cuts the stack trace so it begins after the last Utils frame and points at the caller:
     * frames [Utils.throwLateinitError, ArchiveTask2.transform, …] leave ArchiveTask2.transform on
     * top. With no Utils frame the index stays -1 and the whole trace is kept.
     */
    public static void throwLateinitError(String simpleName) {
        ArchiveRuntimeException error = new ArchiveRuntimeException("lateinit property " + simpleName + " has not been initialized");
        String className = Utils.class.getName();
        StackTraceElement[] stackTrace = error.getStackTrace();
        stackTrace.getClass();
        int size = stackTrace.length;
        int lastIntrinsic = -1;
        int index = 0;
        while (index < size) {
            int index2 = index;
            if (className.equals(stackTrace[index2].getClassName())) {
                lastIntrinsic = index2;
            }
            index++;
        }
        error.setStackTrace((StackTraceElement[]) Arrays.copyOfRange(stackTrace, lastIntrinsic + 1, stackTrace.length));
        throw error;
    }

    public static final Object[] EMPTY = new Object[0];

    /**
     * Allocates size() slots, grows by about 1.5x if the iterator yields more than promised and
     * trims if it yields fewer, so a collection that changes during the copy still gives an array
     * of exact length. An empty collection returns the shared EMPTY.
     */
    public static final Object[] toObjectArray(Collection collection) {
        Iterator iterator;
        int size = collection.size();
        if (size == 0) {
            return EMPTY;
        }
        Iterator iterator2 = collection.iterator();
        if (!iterator2.hasNext()) {
            return EMPTY;
        }
        Object[] result = new Object[size];
        int j = 0;
        while (true) {
            int j2 = j + 1;
            result[j] = iterator2.next();
            if (j2 >= result.length) {
                if (!iterator2.hasNext()) {
                    iterator = iterator2;
                    break;
                }
                // The new length is (n*3+1)>>>1, so 4 becomes 6; if that overflows it is capped at
                // 2147483645, and a full array of that length throws OutOfMemoryError.
                int newSize = j2 * 3;
                iterator = iterator2;
                int newSize2 = (newSize + 1) >>> 1;
                if (newSize2 <= j2) {
                    if (j2 < 2147483645) {
                        newSize2 = 2147483645;
                    } else {
                        throw new OutOfMemoryError();
                    }
                }
                result = Arrays.copyOf(result, newSize2);
            } else {
                iterator = iterator2;
                if (!iterator.hasNext()) {
                    result = Arrays.copyOf(result, j2);
                    break;
                }
            }
            j = j2;
            iterator2 = iterator;
        }
        return result;
    }
    /**
     * Follows the toArray(T[]) contract: the given array is filled when it is large enough,
     * otherwise a new array of its component type is made. For an empty collection only slot 0 of
     * a non-empty given array is nulled.
     */
    public static final Object[] toTypedArray(Collection collection, Object[] array) {
        int size = collection.size();
        if (size == 0) {
            if (array.length > 0) {
                array[0] = null;
            }
            return array;
        }
        Iterator iterator = collection.iterator();
        if (!iterator.hasNext()) {
            if (array.length > 0) {
                array[0] = null;
            }
            return array;
        }
        Object[] result = size <= array.length ? array : null;
        if (result == null) {
            Object newInstance = Array.newInstance(array.getClass().getComponentType(), size);
            newInstance.getClass();
            result = (Object[]) newInstance;
        }
        int i = 0;
        while (true) {
            int next = i + 1;
            result[i] = iterator.next();
            if (next >= result.length) {
                if (!iterator.hasNext()) {
                    return result;
                }
                int newSize = (next * 3 + 1) >>> 1;
                if (newSize <= next) {
                    if (next < 2147483645) {
                        newSize = 2147483645;
                    } else {
                        throw new OutOfMemoryError();
                    }
                }
                result = Arrays.copyOf(result, newSize);
            } else if (!iterator.hasNext()) {
                // When the caller's array had spare room, the slot after the last element is
                // nulled to mark the end; a newly made array is trimmed to the exact count
                // instead.
                if (result == array) {
                    array[next] = null;
                    return array;
                }
                return Arrays.copyOf(result, next);
            }
            i = next;
        }
    }

    /**
     * Copies field by field and parses the URI string; toSnapshot does the reverse and turns the
     * Uri back into its string form.
     */
    public static final DocumentEntry toItem(StorageSearchItem searchItem) {
        return new DocumentEntry(
                searchItem.name,
                searchItem.docId,
                Objects.requireNonNull(Uri.parse(searchItem.uri)),
                searchItem.mimeType,
                searchItem.size,
                searchItem.modified,
                searchItem.isDirectory
        );
    }

    /**
     * Rejects a null list and wraps the joined elements in square brackets.
     */
    public static final String formatList(List list) {
        list.getClass();
        return CollectionUtils.joinToString(list, null, "[", "]", new ValueConverter(14), 25);
    }

    public static final StorageSearchItem toSnapshot(DocumentEntry fileEntry) {
        return new StorageSearchItem(
                fileEntry.name,
                fileEntry.documentId,
                Objects.requireNonNull(fileEntry.uri.toString()),
                fileEntry.mimeType,
                fileEntry.size,
                fileEntry.lastModified,
                fileEntry.isDirectory
        );
    }
}
