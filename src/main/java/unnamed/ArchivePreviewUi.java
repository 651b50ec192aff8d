/*
 * Builds Android views for archive screens: a scrolling card list for detail rows, and modal
 * preview dialogs for files whose type is detected from the display name and first bytes.
 * showFilePreview chooses text, image, audio, video or PDF content from that type, puts an
 * optional bar from buildNavBar above it, wraps the result in an AlertDialog and styles it through
 * Utils.styleDialog. It returns false when the type has no inline preview or the content cannot be
 * opened or decoded. The remaining static helpers support these paths and other callers:
 * dp-to-pixel conversion, unsigned byte-prefix matching, duration formatting, mapping job results
 * to display text, a lazily created shared JobManager, and resource closing that keeps the first
 * error.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.archive.ArchiveError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * Abstract and made only of static members, so it cannot be instantiated directly and works as a
 * container of helpers.
 */
public abstract class ArchivePreviewUi {
    public static ClassContextProbe cache;
    public static boolean initialized;

    /**
     * Converts density-independent pixels to physical pixels by multiplying by the display density
     * and truncating toward zero; for example 14 dp at density 2.75 gives 38.5, which becomes 38.
     * toDpPx, toDpSize, toDpOffset and toDpSpacing compute the same value, and buildDetailView
     * uses a different one for each card type.
     */
    public static final int toDp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Builds a vertical list of cards from the rows. Each item must be a Badge, RowGroup, Bullets
     * or Note; any other type reaches ArchiveErrors.throwArchiveRuntime.
     */
    public static ScrollView buildDetailView(Context context, List rows) {
        // These calls only force a NullPointerException when context or rows is null, so a bad
        // argument fails before any view is built.
        context.getClass();
        rows.getClass();
        LinearLayout linearLayout = new LinearLayout(context);
        // Orientation 1 is vertical, so the cards stack top to bottom; the gap between them comes
        // from each card's top margin, not from this padding.
        linearLayout.setOrientation(1);
        linearLayout.setPadding(toDpPx(context, 16), toDpPx(context, 8), toDpPx(context, 16), toDpPx(context, 8));
        // Items are matched by runtime type in this order, and each branch ends with continue; an
        // item that matches none stops the whole build, so a partial list is never returned.
        for (ListItem item : (List<ListItem>) rows) {
            if (item instanceof Badge) {
                Badge badge = (Badge) item;
                // The tone colour drives the dot and the bold title directly, and with its alpha
                // replaced it also drives the card fill and border.
                int color = colorFor(badge.tone);
                LinearLayout card = new LinearLayout(context);
                card.setOrientation(1);
                card.setPadding(toDp(context, 14), toDp(context, 12), toDp(context, 14), toDp(context, 12));
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(toDp(context, 14));
                // The fill keeps the tone's red, green and blue at alpha 28 out of 255 and the
                // border uses them at alpha 120, so the card is a faint tint framed by a stronger
                // outline of the same hue.
                background.setColor(Color.argb(28, Color.red(color), Color.green(color), Color.blue(color)));
                background.setStroke(toDp(context, 1), Color.argb(120, Color.red(color), Color.green(color), Color.blue(color)));
                card.setBackground(background);
                LinearLayout header = new LinearLayout(context);
                header.setOrientation(0);
                // Gravity 16 is CENTER_VERTICAL, which lines the 10 dp dot up with the middle of
                // the title text.
                header.setGravity(16);
                View dot = new View(context);
                GradientDrawable dotShape = new GradientDrawable();
                dotShape.setShape(1);
                dotShape.setColor(color);
                dot.setBackground(dotShape);
                header.addView(dot, new LinearLayout.LayoutParams(toDp(context, 10), toDp(context, 10)));
                TextView textView = new TextView(context);
                textView.setText(badge.text);
                textView.setTextSize(16.0f);
                textView.setTextColor(color);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setPadding(toDp(context, 9), 0, 0, 0);
                header.addView(textView);
                card.addView(header);
                String detail = badge.subtitle;
                // The subtitle line is added only when it is non-null and not blank, so an empty
                // subtitle leaves no padded gap under the title.
                if (detail != null && !StringUtils.isBlank(detail)) {
                    TextView detailView = new TextView(context);
                    detailView.setText(detail);
                    detailView.setTextSize(13.0f);
                    detailView.setTextColor(UiTheme.textColor());
                    detailView.setPadding(0, toDp(context, 6), 0, 0);
                    card.addView(detailView);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.topMargin = toDpPx(context, 10);
                linearLayout.addView(card, params);
                continue;
            }
            if (item instanceof RowGroup) {
                RowGroup rowGroup = (RowGroup) item;
                LinearLayout card = new LinearLayout(context);
                card.setOrientation(1);
                // Unlike a Badge, a RowGroup has no tone: its card uses the theme surface fill, an
                // input-background border and the accent colour for its header icon.
                card.setPadding(toDpOffset(context, 13), toDpOffset(context, 11), toDpOffset(context, 13), toDpOffset(context, 11));
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(toDpOffset(context, 13));
                background.setColor(UiTheme.surfaceColor());
                background.setStroke(toDpOffset(context, 1), UiTheme.inputBackgroundColor());
                card.setBackground(background);
                card.addView(buildHeaderRow(context, rowGroup.title, rowGroup.icon, UiTheme.accent));
                for (Row row : (List<Row>) rowGroup.rows) {
                    LinearLayout rowLayout = new LinearLayout(context);
                    rowLayout.setOrientation(0);
                    rowLayout.setPadding(0, toDpOffset(context, 3), 0, toDpOffset(context, 3));
                    String value = row.value;
                    String label = row.label;
                    // A row without a value becomes one full-width line in normal text colour; a
                    // row with a value splits into a hint-coloured label and a bold value.
                    if (value == null) {
                        TextView labelView = new TextView(context);
                        labelView.setText(label);
                        labelView.setTextSize(13.5f);
                        labelView.setTextColor(UiTheme.textColor());
                        rowLayout.addView(labelView, new LinearLayout.LayoutParams(-1, -2));
                    } else {
                        TextView labelView = new TextView(context);
                        labelView.setText(label);
                        labelView.setTextSize(13.5f);
                        labelView.setTextColor(UiTheme.hintColor());
                        // Zero width with weights 1.0 and 1.2 divides the row by weight, so the
                        // label gets 1/2.2 (about 45%) and the value 1.2/2.2 (about 55%) of the
                        // width.
                        rowLayout.addView(labelView, new LinearLayout.LayoutParams(0, -2, 1.0f));
                        TextView valueView = new TextView(context);
                        valueView.setText(row.value);
                        valueView.setTextSize(13.5f);
                        valueView.setTextColor(UiTheme.textColor());
                        valueView.setTypeface(Typeface.DEFAULT_BOLD);
                        // 8388613 is Gravity.END, which aligns the value to the right in
                        // left-to-right layouts and to the left in right-to-left ones.
                        valueView.setGravity(8388613);
                        rowLayout.addView(valueView, new LinearLayout.LayoutParams(0, -2, 1.2f));
                    }
                    card.addView(rowLayout, new LinearLayout.LayoutParams(-1, -2));
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.topMargin = toDpPx(context, 12);
                linearLayout.addView(card, params);
                continue;
            }
            if (item instanceof Bullets) {
                Bullets bullets = (Bullets) item;
                // Only the header icon and bullet dots take the tone colour; the card keeps the
                // same neutral fill and border as a RowGroup.
                int color = colorFor(bullets.tone);
                LinearLayout card = new LinearLayout(context);
                card.setOrientation(1);
                card.setPadding(toDpSize(context, 13), toDpSize(context, 11), toDpSize(context, 13), toDpSize(context, 11));
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(toDpSize(context, 13));
                background.setColor(UiTheme.surfaceColor());
                background.setStroke(toDpSize(context, 1), UiTheme.inputBackgroundColor());
                card.setBackground(background);
                card.addView(buildHeaderRow(context, bullets.title, bullets.icon, color));
                ArrayList items = bullets.items;
                int size = items.size();
                int index = 0;
                // Indexed loop over the captured list; each element is cast to String, so a
                // non-string entry raises ClassCastException at that point.
                while (index < size) {
                    Object element = items.get(index);
                    index++;
                    String text = (String) element;
                    LinearLayout rowLayout = new LinearLayout(context);
                    rowLayout.setOrientation(0);
                    rowLayout.setPadding(0, toDpSize(context, 3), 0, toDpSize(context, 3));
                    View dot = new View(context);
                    GradientDrawable dotShape = new GradientDrawable();
                    dotShape.setShape(1);
                    dotShape.setColor(color);
                    dot.setBackground(dotShape);
                    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(toDpSize(context, 6), toDpSize(context, 6));
                    // The 7 dp top margin moves the 6 dp dot down from the row's top edge, and the
                    // end margin keeps 9 dp between the dot and the text.
                    dotParams.topMargin = toDpSize(context, 7);
                    dotParams.setMarginEnd(toDpSize(context, 9));
                    rowLayout.addView(dot, dotParams);
                    TextView textView = new TextView(context);
                    textView.setText(text);
                    textView.setTextSize(13.5f);
                    textView.setTextColor(UiTheme.textColor());
                    // Zero width with weight 1.0 gives the text all the width left after the dot,
                    // so long bullets wrap within the card.
                    rowLayout.addView(textView, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    card.addView(rowLayout, new LinearLayout.LayoutParams(-1, -2));
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.topMargin = toDpPx(context, 12);
                linearLayout.addView(card, params);
                continue;
            }
            // A Note has no card: it is small hint-coloured text spaced 8 dp from the previous
            // item plus 4 dp of its own top padding.
            if (item instanceof Note) {
                TextView textView = new TextView(context);
                textView.setText(((Note) item).text);
                textView.setTextSize(12.5f);
                textView.setTextColor(UiTheme.hintColor());
                textView.setPadding(0, toDpPx(context, 4), 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.topMargin = toDpPx(context, 8);
                linearLayout.addView(textView, params);
                continue;
            }
            ArchiveErrors.throwArchiveRuntime();
            return null;
        }
        // Wrapping the list in a ScrollView lets a long detail list scroll; the child is full
        // width with height wrapping its content.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(linearLayout, new ViewGroup.LayoutParams(-1, -2));
        return scrollView;
    }

    /**
     * Same conversion as toDp; buildDetailView uses it for the outer padding, card top margins and
     * Note spacing.
     */
    public static final int toDpPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Same conversion as toDp; buildDetailView uses it for every size inside a Bullets card.
     */
    public static final int toDpSize(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Validates a range against a size: a negative fromIndex or a toIndex beyond size throws
     * IndexOutOfBoundsException, and only then is fromIndex greater than toIndex reported through
     * ArchiveErrors.throwIllegalArgument. For size 5, the range 2..5 passes, 0..6 fails the first
     * check, and 4..3 fails the second.
     */
    public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
        if (fromIndex<0 || toIndex>size) throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        if (fromIndex>toIndex) ArchiveErrors.throwIllegalArgument(MiscUtils.concatStringIntStringInt("fromIndex: ", fromIndex, " > toIndex: ", toIndex));
    }

    /**
     * Closes a resource at the end of a try block. A null resource is ignored; with no pending
     * cause the resource's own close method runs and any failure propagates; with a cause,
     * MiscUtils.closeResource closes it and a close failure is attached to the cause, so the
     * caller can rethrow the original error.
     */
    public static final void closeFinally(AutoCloseable closeable, Throwable cause) {
        try {
            if (closeable==null)
                return;
            if (cause==null) {
                if (closeable instanceof AutoCloseable) {
                    closeable.close();
                } else if (closeable instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) closeable;
                    if (executor!=ForkJoinPool.commonPool()) {
                        boolean terminated = executor.isTerminated();
                        if (!terminated) {
                            executor.shutdown();
                            boolean interrupted = false;
                            while (true) {
                                if (terminated)
                                    break;
                                try {
                                    terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException error) {
                                    if (!interrupted) {
                                        executor.shutdownNow();
                                        interrupted = true;
                                        continue;
                                    }
                                }
                            }
                            if (interrupted)
                                Thread.currentThread().interrupt();
                        }
                    }
                } else if (closeable instanceof TypedArray) {
                    ((TypedArray)closeable).recycle();
                } else if (closeable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever)closeable).release();
                } else {
                    if (!(closeable instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm)closeable).release();
                }
            } else {
                try {
                    MiscUtils.closeResource(closeable);
                } catch (Throwable error) {
                    // Adding the close error as suppressed keeps both failures visible without
                    // letting the second hide the first.
                    ArchiveTasks2.addSuppressedCompat(cause, error);
                }
            }
        } catch (Throwable error) {
            // Any throwable from closing is rethrown unchanged, checked or not; writing throw lets
            // the compiler treat this line as leaving the method.
            throw sneakyThrow(error);
        }
    }

    /**
     * Null-tolerant comparison: identical references, including two nulls, compare equal, and null
     * sorts before any non-null value; otherwise first.compareTo(second) decides. So
     * compareNullable(null, 5) is -1 and compareNullable(5, null) is 1.
     */
    public static int compareNullable(Comparable first, Comparable second) {
        return first == second ? 0 :
         first == null ? -1 :
          second == null ? 1 :
          first.compareTo(second);
    }

    /**
     * Returns the wrapper class for a primitive key type, for example int gives Integer and void
     * gives Void; non-primitive types, and any primitive name not listed, come back unchanged.
     * key.getClass() forces a NullPointerException for a null key.
     */
    public static final Class toBoxedClass(final KotlinClassKey key) {
        key.getClass();
        Class boxedClass = key.type;
        if (boxedClass.isPrimitive()) {
            switch (boxedClass.getName()) {
                case "double":
                    return Double.class;
                case "int":
                    return Integer.class;
                case "byte":
                    return Byte.class;
                case "char":
                    return Character.class;
                case "long":
                    return Long.class;
                case "void":
                    return Void.class;
                case "boolean":
                    return Boolean.class;
                case "float":
                    return Float.class;
                case "short":
                    return Short.class;
                default:
                    break;
            }
        }
        return boxedClass;
    }

    /**
     * Same conversion as toDp; buildDetailView uses it for every size inside a RowGroup card.
     */
    public static final int toDpOffset(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Checks whether the array begins with the given values, comparing each byte as unsigned 0 to
     * 255 so callers can pass values such as 239 that do not fit a signed byte. For bytes EF BB BF
     * 41 and values 239, 187, 191 every position matches and the result is true. An array shorter
     * than the prefix returns false before any indexing.
     */
    public static final boolean startsWithBytes(byte[] bytes, int... values) {
        if (bytes.length < values.length) {
            return false;
        }
        IntRange indices = new IntRange(0, values.length - 1, 1);
        Iterator iterator = indices.iterator();
        IntRangeIterator rangeIterator = (IntRangeIterator) iterator;
        while (rangeIterator.hasNext()) {
            int index = rangeIterator.nextInt();
            if ((bytes[index] & 0xff) != values[index]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps each job result kind to a status and a display string. Any other kind reaches
     * ArchiveErrors.throwArchiveRuntime.
     */
    public static ExtractionOutcomePresentation toResult(ExtractionStatus jobResult, Transformer2 resultPresentation, Transformer2 throwablePresentation, ResultSupplier cancelledMessage, Transformer2 errorMessage){
        // A null jobResult fails here with NullPointerException. The checks run in order and each
        // returns, so only the matching branch calls its presentation functions.
        jobResult.getClass();
        if(jobResult instanceof ExtractionSucceeded){
            return new ExtractionOutcomePresentation(TaskOutcome.COMPLETED, (String) resultPresentation.transform(((ExtractionSucceeded) jobResult).result));
        }
        if(jobResult instanceof FailedState){
            // A FailedState carries a result just as a success does, so it is rendered through
            // resultPresentation but reported with FAILED status.
            return new ExtractionOutcomePresentation(TaskOutcome.FAILED, (String) resultPresentation.transform(((FailedState) jobResult).result));
        }
        if(jobResult instanceof FailureResult){
            Throwable error = ((FailureResult) jobResult).error;
            // A thrown ArchiveError.Cancelled still gives FAILED status but shows the cancelled
            // message; any other error is turned into a value by throwablePresentation and then
            // into text by errorMessage.
            return new ExtractionOutcomePresentation(TaskOutcome.FAILED, error instanceof ArchiveError.Cancelled ? (String) cancelledMessage.get() : (String) errorMessage.transform(throwablePresentation.transform(error)));
        }
        if(jobResult instanceof ExtractionCancelled){
            return new ExtractionOutcomePresentation(TaskOutcome.CANCELLED, (String) cancelledMessage.get());
        }
        ArchiveErrors.throwArchiveRuntime();
        return null;
    }

    /**
     * Builds a preview dialog for the file and reports whether one was built. Each case of the
     * detected type builds its own content, puts buildNavBar's bar on top when a navigator is
     * given, and passes the dialog to Utils.styleDialog before returning true. Content that cannot
     * be read or decoded breaks out of the switch to the final false, apart from the PDF open
     * failures, which return false directly.
     */
    public static final boolean showFilePreview(MainActivity activity, File file, String displayName, Navigator navigator){
        activity.getClass();
        file.getClass();
        displayName.getClass();
        // Read up to 512 bytes for type detection; any failure yields an empty head.
        byte[] head;
        try {
            FileInputStream stream = new FileInputStream(file);
            try {
                byte[] buffer = new byte[512];
                int read = stream.read(buffer);
                // A read of zero or -1 (empty file or end of stream) gives an empty head;
                // otherwise only the bytes actually read are kept, so a 100-byte file yields a
                // 100-byte head, not 512 bytes with trailing zeros.
                head = read <= 0 ? new byte[0] : Arrays.copyOf(buffer, read);
            } catch (Throwable e) {
                // The stream is closed with the error attached before rethrowing, and the outer
                // catch then turns any failure, including a missing file, into an empty head.
                ArchivePreviewUi.closeFinally(stream, e);
                throw e;
            }
            stream.close();
        } catch (Throwable e) {
            head = new byte[0];
        }
        // Ordinals 0 to 6 are the detected kinds handled below; any other ordinal reaches the
        // default branch and ArchiveErrors.throwArchiveRuntime.
        switch (MimeUtils.detect(displayName, null, head, 2).ordinal()) {
            case 0: {
                // Plain text: read at most 256 KiB in 16 KiB chunks.
                byte[] content;
                try {
                    FileInputStream stream = new FileInputStream(file);
                    try {
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        byte[] buffer = new byte[16384];
                        int read;
                        // remaining caps the total at 262144 bytes: each read asks for at most
                        // min(16384, remaining), so a 300 KiB file stops after sixteen full chunks
                        // with exactly 256 KiB, while end of stream ends the loop early for
                        // smaller files.
                        for (int remaining = 262144; remaining > 0; remaining -= read) {
                            read = stream.read(buffer, 0, Math.min(16384, remaining));
                            if (read < 0) {
                                break;
                            }
                            output.write(buffer, 0, read);
                        }
                        content = output.toByteArray();
                    } catch (Throwable e) {
                        ArchivePreviewUi.closeFinally(stream, e);
                        throw e;
                    }
                    stream.close();
                } catch (Throwable e) {
                    // A read failure, even after part of the file was read, leaves content empty,
                    // because content is assigned only after the loop completes.
                    content = new byte[0];
                }
                String text;
                // Byte-order marks are checked before decoding: the UTF-8 mark (three bytes) and
                // the UTF-16 little- and big-endian marks (two bytes) are stripped and choose the
                // charset; text without a mark is decoded as UTF-8.
                if (content.length == 0) {
                    text = "";
                } else if (startsWithBytes(content, 239, 187, 191)) {
                    text = new String(content, 3, content.length - 3, StandardCharsets.UTF_8);
                } else if (startsWithBytes(content, 255, 254)) {
                    text = new String(ByteArrays.copyOfRange(content, 2, content.length), StandardCharsets.UTF_16LE);
                } else if (startsWithBytes(content, 254, 255)) {
                    text = new String(ByteArrays.copyOfRange(content, 2, content.length), StandardCharsets.UTF_16BE);
                } else {
                    Object decoded;
                    try {
                        decoded = new String(content, StandardCharsets.UTF_8);
                    } catch (Throwable e) {
                        decoded = new FailureResult(e);
                    }
                    // decoded is either a String or a FailureResult; Result2.exceptionOrNull tells
                    // them apart, and when building the UTF-8 string threw, the bytes are decoded
                    // as ISO-8859-1, which maps each byte to one character.
                    text = (String) (Result2.exceptionOrNull(decoded) != null ? new String(content, StandardCharsets.ISO_8859_1) : decoded);
                }
                TextView textView = new TextView(activity);
                textView.setText(text);
                textView.setTextSize(13.0f);
                textView.setTypeface(Typeface.MONOSPACE);
                textView.setTextColor(UiTheme.textColor());
                textView.setPadding(activity.dpToPx(14), activity.dpToPx(10), activity.dpToPx(14), activity.dpToPx(10));
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(1);
                // The bar goes above the content only when a navigator exists and buildNavBar
                // returns a bar, which it does only for two or more items.
                if (navigator != null) {
                    LinearLayout navBar = buildNavBar(activity, navigator);
                    if (navBar != null) {
                        linearLayout.addView(navBar);
                    }
                }
                ScrollView scrollView = new ScrollView(activity);
                scrollView.addView(textView);
                // Zero height with weight 1 makes the scroll area fill the height left under the
                // bar, so the bar stays in place while the text scrolls.
                linearLayout.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                // The holder is filled only after create returns; DialogDismisser receives the
                // holder rather than the dialog, and the navigator's onDismiss is set only when a
                // navigator exists.
                ValueHolder dialogHolder = new ValueHolder();
                AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(displayName).setView(linearLayout)
                        .setPositiveButton(activity.localizedText("button.close"), null).create();
                dialogHolder.value = dialog;
                if (navigator != null) {
                    navigator.onDismiss = new DialogDismisser(dialogHolder, 0);
                }
                Utils.styleDialog(dialog);
                return true;
            }
            case 1: {
                // Image: downsample so neither side exceeds 2048 px.
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads the image size without allocating pixels; an outWidth
                // of zero or less means the file could not be read as an image, and the switch
                // breaks to return false.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (options.outWidth <= 0) {
                    break;
                }
                int sampleSize = 1;
                // Doubles the sample size until both sides fit within 2048 px. For 5000 x 3000 the
                // checks see 5000 at 1, 2500 at 2 and 1250 x 750 at 4, so the image is decoded at
                // a quarter of each side.
                while (options.outWidth / sampleSize > 2048 || options.outHeight / sampleSize > 2048) {
                    sampleSize *= 2;
                }
                Object decoded;
                try {
                    String absolutePath = file.getAbsolutePath();
                    BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                    sampleOptions.inSampleSize = sampleSize;
                    decoded = BitmapFactory.decodeFile(absolutePath, sampleOptions);
                } catch (Throwable e) {
                    decoded = new FailureResult(e);
                }
                // A decode that throws and a decode that returns null both leave bitmap null,
                // which breaks out of the switch to return false.
                Bitmap bitmap = (Bitmap) (decoded instanceof FailureResult ? null : decoded);
                if (bitmap == null) {
                    break;
                }
                ZoomImageView zoomImageView = new ZoomImageView(activity);
                zoomImageView.setImageBitmap(bitmap);
                // The RefreshTask is posted, so it runs from the view's message queue after this
                // setup code finishes, not during it.
                zoomImageView.post(new RefreshTask(0, zoomImageView));
                zoomImageView.setAdjustViewBounds(true);
                zoomImageView.setMinimumHeight(activity.dpToPx(300));
                zoomImageView.setBackgroundColor(Color.argb(20, 0, 0, 0));
                zoomImageView.setPadding(activity.dpToPx(4), activity.dpToPx(4), activity.dpToPx(4), activity.dpToPx(4));
                LinearLayout controls = new LinearLayout(activity);
                controls.setOrientation(0);
                controls.setGravity(17);
                // Each button calls one ZoomImageView method on this same view: zoom out, zoom in,
                // reset and rotate clockwise. The visible labels are fixed text and the localized
                // strings become content descriptions.
                addControlButton(controls, activity, "-", activity.localizedText("preview.zoom.out"),
                        new MainActivityTask(0, zoomImageView, ZoomImageView.class, "zoomOut", "zoomOut()V", 0, 0, 23));
                addControlButton(controls, activity, "+", activity.localizedText("preview.zoom.in"),
                        new MainActivityTask(0, zoomImageView, ZoomImageView.class, "zoomIn", "zoomIn()V", 0, 0, 24));
                addControlButton(controls, activity, "1:1", activity.localizedText("preview.zoom.reset"),
                        new MainActivityTask(0, zoomImageView, ZoomImageView.class, "resetPreview", "resetPreview()V", 0, 0, 25));
                addControlButton(controls, activity, "90", activity.localizedText("preview.zoom.rotate"),
                        new MainActivityTask(0, zoomImageView, ZoomImageView.class, "rotateClockwise", "rotateClockwise()V", 0, 0, 26));
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(1);
                if (navigator != null) {
                    LinearLayout navBar = buildNavBar(activity, navigator);
                    if (navBar != null) {
                        linearLayout.addView(navBar);
                    }
                }
                linearLayout.addView(controls, new LinearLayout.LayoutParams(-1, -2));
                FrameLayout frameLayout = new FrameLayout(activity);
                frameLayout.addView(zoomImageView, new FrameLayout.LayoutParams(-1, -1));
                // The controls sit between the bar and the image, whose frame takes the remaining
                // height through weight 1.
                linearLayout.addView(frameLayout, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                ValueHolder dialogHolder = new ValueHolder();
                Dialog dialog = new AlertDialog.Builder(activity).setTitle(displayName).setView(linearLayout)
                        .setPositiveButton(activity.localizedText("button.close"), null).create();
                dialogHolder.value = dialog;
                if (navigator != null) {
                    navigator.onDismiss = new DialogDismisser(dialogHolder, 1);
                }
                // The bitmap is passed to DismissCleanup, which the dialog runs as its dismiss
                // listener.
                dialog.setOnDismissListener(new DismissCleanup(bitmap));
                Utils.styleDialog((AlertDialog) dialogHolder.value);
                return true;
            }
            case 2: {
                // Audio
                Object prepared = null;
                try {
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    prepared = mediaPlayer;
                    mediaPlayer.setDataSource(file.getAbsolutePath());
                    mediaPlayer.prepare();
                } catch (Throwable e) {
                    if (prepared instanceof MediaPlayer) {
                        ((MediaPlayer) prepared).release();
                    }
                    prepared = new FailureResult(e);
                }
                MediaPlayer mediaPlayer = (MediaPlayer) (prepared instanceof FailureResult ? null : prepared);
                if (mediaPlayer == null) {
                    break;
                }
                // One main-looper Handler is shared by the progress updater, the play button
                // listener and the dismiss handler.
                Handler handler = new Handler(Looper.getMainLooper());
                Button button = new Button(activity);
                button.setText("▶");
                button.setTextSize(20.0f);
                button.setAllCaps(false);
                button.setTextColor(-1);
                button.setBackground(UiTheme.roundedBackground(UiTheme.accent, null, 30));
                TextView textView = new TextView(activity);
                // formatDuration turns milliseconds into minutes and seconds, so a 125400 ms track
                // first shows 0:00 / 2:05.
                textView.setText("0:00 / " + formatDuration(mediaPlayer.getDuration()));
                textView.setTextSize(13.0f);
                textView.setTextColor(UiTheme.hintColor());
                textView.setGravity(17);
                textView.setPadding(0, activity.dpToPx(8), 0, 0);
                SeekBar seekBar = new SeekBar(activity);
                int duration = mediaPlayer.getDuration();
                // The seek bar maximum is at least 1, so a duration of 0, or -1 when MediaPlayer
                // cannot report one, still gives a valid range.
                seekBar.setMax(duration < 1 ? 1 : duration);
                PlaybackProgressUpdater playbackProgressUpdater = new PlaybackProgressUpdater(mediaPlayer, seekBar, textView, handler);
                button.setOnClickListener(new ButtonClickListener(mediaPlayer, button, handler, playbackProgressUpdater, 1));
                seekBar.setOnSeekBarChangeListener(new SeekBarPlayerListener(mediaPlayer));
                // The completion listener is given the same button, seek bar and label that the
                // play button and the progress updater use.
                mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(button, seekBar, textView, mediaPlayer));
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(1);
                linearLayout.setGravity(1);
                linearLayout.setPadding(activity.dpToPx(20), activity.dpToPx(16), activity.dpToPx(20), activity.dpToPx(8));
                if (navigator != null) {
                    LinearLayout navBar = buildNavBar(activity, navigator);
                    if (navBar != null) {
                        linearLayout.addView(navBar);
                    }
                }
                linearLayout.addView(button, new LinearLayout.LayoutParams(activity.dpToPx(60), activity.dpToPx(60)));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.topMargin = activity.dpToPx(14);
                linearLayout.addView(seekBar, layoutParams);
                linearLayout.addView(textView, new LinearLayout.LayoutParams(-1, -2));
                AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle(displayName).setView(linearLayout)
                        .setPositiveButton(activity.localizedText("button.close"), null).create();
                // Closing the dialog runs DismissHandler, which receives the handler, the progress
                // updater, the activity and the player.
                alertDialog.setOnDismissListener(new DismissHandler(handler, playbackProgressUpdater, activity, mediaPlayer));
                if (navigator != null) {
                    // Audio and video pass the dialog itself to DialogDismisser2, while the text,
                    // image and PDF cases pass a ValueHolder to DialogDismisser.
                    navigator.onDismiss = new DialogDismisser2(alertDialog, 0);
                }
                Utils.styleDialog(alertDialog);
                return true;
            }
            case 3: {
                // Video
                VideoView videoView = new VideoView(activity);
                // The video plays from a file URI, and the MediaController anchored to the view
                // supplies the standard playback controls.
                videoView.setVideoURI(Uri.fromFile(file));
                videoView.setBackgroundColor(-16777216);
                MediaController mediaController = new MediaController(activity);
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(1);
                linearLayout.setPadding(activity.dpToPx(8), activity.dpToPx(8), activity.dpToPx(8), activity.dpToPx(6));
                if (navigator != null) {
                    LinearLayout navBar = buildNavBar(activity, navigator);
                    if (navBar != null) {
                        linearLayout.addView(navBar);
                    }
                }
                // The player area is a fixed 260 dp tall, with a localized note centred below it.
                linearLayout.addView(videoView, new LinearLayout.LayoutParams(-1, activity.dpToPx(260)));
                String note = activity.localizedText("preview.video.note");
                TextView textView = new TextView(activity);
                textView.setText(note);
                textView.setTextSize(12.0f);
                textView.setTextColor(UiTheme.hintColor());
                textView.setGravity(17);
                textView.setPadding(activity.dpToPx(4), activity.dpToPx(8), activity.dpToPx(4), 0);
                linearLayout.addView(textView, new LinearLayout.LayoutParams(-1, -2));
                // started is one mutable flag shared by the prepared listener and the show
                // listener, both of which also receive the VideoView.
                BoolHolder started = new BoolHolder();
                videoView.setOnPreparedListener(new VideoPreparedListener(started, videoView));
                videoView.setOnErrorListener(new PlaybackErrorListener());
                AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle(displayName).setView(linearLayout)
                        .setPositiveButton(activity.localizedText("button.close"), null).create();
                alertDialog.setOnShowListener(new VideoStartListener(started, activity, videoView));
                // DismissCleanup here receives the activity and the video view, a different
                // constructor from the image case, which passes the bitmap.
                alertDialog.setOnDismissListener(new DismissCleanup(activity, videoView));
                if (navigator != null) {
                    navigator.onDismiss = new DialogDismisser2(alertDialog, 1);
                }
                Utils.styleDialog(alertDialog);
                return true;
            }
            case 4: {
                // PDF: render at most 40 pages.
                Object opened;
                try {
                    // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY. A file that cannot be
                    // opened returns false at once instead of breaking out of the switch.
                    opened = ParcelFileDescriptor.open(file, 268435456);
                } catch (Throwable e) {
                    opened = new FailureResult(e);
                }
                ParcelFileDescriptor descriptor = (ParcelFileDescriptor) (opened instanceof FailureResult ? null : opened);
                if (descriptor == null) {
                    return false;
                }
                Object created;
                try {
                    created = new PdfRenderer(descriptor);
                } catch (Throwable e) {
                    created = new FailureResult(e);
                }
                PdfRenderer pdfRenderer = (PdfRenderer) (created instanceof FailureResult ? null : created);
                // If PdfRenderer rejects the file, the descriptor that is already open is closed,
                // ignoring close errors, before returning false.
                if (pdfRenderer == null) {
                    try {
                        descriptor.close();
                    } catch (Throwable e) {
                    }
                    return false;
                }
                LinearLayout pages = new LinearLayout(activity);
                pages.setOrientation(1);
                pages.setPadding(activity.dpToPx(8), activity.dpToPx(8), activity.dpToPx(8), activity.dpToPx(8));
                // Pages render at 82% of the screen width but never narrower than 320 px; on a
                // 1080 px wide screen that is 885.6, truncated to 885.
                int pageWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.82f);
                if (pageWidth < 320) {
                    pageWidth = 320;
                }
                int pageCount = pdfRenderer.getPageCount();
                // At most 40 pages are rendered, so a 55-page document shows pages 1 to 40.
                int shownPages = Math.min(pageCount, 40);
                int pageIndex = 0;
                // Pages are opened one at a time, and each is closed before the next one opens; a
                // page that fails to open, render or close stops the loop but keeps the pages
                // already added.
                while (pageIndex < shownPages) {
                    PdfRenderer.Page page;
                    try {
                        page = pdfRenderer.openPage(pageIndex);
                    } catch (Throwable e) {
                        break;
                    }
                    try {
                        // Height follows the page's aspect ratio: a 612 x 792 page at width 885
                        // gives 885 * 792 / 612 = 1145.29, truncated to 1145, with 1 as the floor.
                        int pageHeight = (int) ((float) pageWidth * page.getHeight() / page.getWidth());
                        if (pageHeight < 1) {
                            pageHeight = 1;
                        }
                        Bitmap bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
                        // The bitmap is filled with a solid colour before rendering, so areas the
                        // page leaves unpainted show that colour rather than transparency.
                        bitmap.eraseColor(-1);
                        page.render(bitmap, null, null, 1);
                        ImageView imageView = new ImageView(activity);
                        imageView.setImageBitmap(bitmap);
                        imageView.setAdjustViewBounds(true);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                        // Only pages after the first get an 8 dp gap above them.
                        layoutParams.topMargin = pageIndex == 0 ? 0 : activity.dpToPx(8);
                        pages.addView(imageView, layoutParams);
                    } catch (Throwable e) {
                        try {
                            // On a render failure the page is closed with the error as cause;
                            // errors from that close are ignored and the loop ends.
                            closeFinally(page, e);
                        } catch (Throwable ignored) {
                        }
                        break;
                    }
                    try {
                        closeFinally(page, null);
                    } catch (Throwable e) {
                        break;
                    }
                    pageIndex++;
                }
                // The renderer and descriptor are closed once the loop ends, whatever the outcome;
                // the page bitmaps already set on image views remain.
                try {
                    pdfRenderer.close();
                } catch (Throwable e) {
                }
                try {
                    descriptor.close();
                } catch (Throwable e) {
                }
                // If not even the first page rendered, the switch breaks and the method returns
                // false.
                if (pages.getChildCount() == 0) {
                    break;
                }
                // The title shows when pages were cut off: 55 pages give "report.pdf (1-40 / 55)",
                // while 12 pages keep the plain name.
                String title = pageCount > shownPages ? displayName + " (1-" + shownPages + " / " + pageCount + ")" : displayName;
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(1);
                if (navigator != null) {
                    LinearLayout navBar = buildNavBar(activity, navigator);
                    if (navBar != null) {
                        linearLayout.addView(navBar);
                    }
                }
                ScrollView scrollView = new ScrollView(activity);
                scrollView.addView(pages);
                linearLayout.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                ValueHolder dialogHolder = new ValueHolder();
                AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(linearLayout)
                        .setPositiveButton(activity.localizedText("button.close"), null).create();
                dialogHolder.value = dialog;
                if (navigator != null) {
                    navigator.onDismiss = new DialogDismisser(dialogHolder, 2);
                }
                Utils.styleDialog(dialog);
                return true;
            }
            case 5:
            case 6:
                // No inline preview for these types.
                return false;
            default:
                ArchiveErrors.throwArchiveRuntime();
                return false;
        }
        return false;
    }

    /**
     * Builds an ordered union: elements of set first, then the new elements of collection, with a
     * LinkedHashSet keeping each duplicate at its first position. The initial capacity comes from
     * MapUtils.mapCapacity on the summed sizes, which is the count when nothing overlaps.
     */
    public static LinkedHashSet union(Set set, Collection collection) {
        int capacity = MapUtils.mapCapacity(set.size() + collection.size());
        LinkedHashSet result = new LinkedHashSet<>(capacity);
        result.addAll(set);
        CollectionUtils.addAll(collection, result);
        return result;
    }

    /**
     * Builds a previous / counter / next bar for stepping through navigator.items, or returns null
     * for fewer than two items, so a single file gets no bar. Previous is enabled only after the
     * first item and next only before the last; each listener wraps a CounterStep, 0 for previous
     * and 1 for next. The counter is one-based: index 2 of 5 items shows "3 / 5".
     */
    public static final LinearLayout buildNavBar(MainActivity ctx, Navigator navigator) {
        ArrayList items = navigator.items;
        if (items.size() < 2) {
            return null;
        }
        LinearLayout navBar = new LinearLayout(ctx);
        navBar.setOrientation(0);
        navBar.setGravity(16);
        navBar.setPadding(ctx.dpToPx(6), ctx.dpToPx(4), ctx.dpToPx(6), ctx.dpToPx(4));
        String prevLabel = ctx.localizedText("preview.nav.previous");
        boolean hasPrevious = navigator.index > 0;
        CounterStep previousStep = new CounterStep(navigator, 0);
        Button previousButton = new Button(ctx);
        previousButton.setText("<");
        previousButton.setContentDescription(prevLabel);
        previousButton.setEnabled(hasPrevious);
        previousButton.setAllCaps(false);
        previousButton.setOnClickListener(new ActionClickListener4(previousStep, 1));
        navBar.addView(previousButton, new LinearLayout.LayoutParams(ctx.dpToPx(52), ctx.dpToPx(44)));
        TextView counter = new TextView(ctx);
        counter.setText(navigator.index + 1 + " / " + items.size());
        counter.setGravity(17);
        counter.setTextColor(UiTheme.hintColor());
        counter.setTextSize(12.0f);
        navBar.addView(counter, new LinearLayout.LayoutParams(0, ctx.dpToPx(44), 1.0f));
        String nextLabel = ctx.localizedText("preview.nav.next");
        boolean hasNext = navigator.index < items.size() - 1;
        CounterStep nextStep = new CounterStep(navigator, 1);
        Button nextButton = new Button(ctx);
        nextButton.setText(">");
        nextButton.setContentDescription(nextLabel);
        nextButton.setEnabled(hasNext);
        nextButton.setAllCaps(false);
        nextButton.setOnClickListener(new ActionClickListener4(nextStep, 1));
        navBar.addView(nextButton, new LinearLayout.LayoutParams(ctx.dpToPx(52), ctx.dpToPx(44)));
        return navBar;
    }

    /**
     * Returns the process-wide JobManager, creating it on first use with double-checked locking on
     * JobManager.lock: the unsynchronized read skips the lock once an instance exists, and the
     * second read inside the lock stops two threads from both creating one. The store points at
     * the archive_jobs folder under the app's files directory and is used only when a new manager
     * is built.
     */
    public static JobManager getJobManager(Context context) {
        ViewFactory lock = JobManager.lock;
        JobStore store = new JobStore(new File(context.getApplicationContext().getFilesDir(), "archive_jobs"));
        JobManager instance = JobManager.instance;
        if (instance == null) {
            synchronized (lock) {
                JobManager instance2 = JobManager.instance;
                if (instance2 == null) {
                    //creating new JobManager with saved store
                    instance2 = new JobManager(store);
                    JobManager.instance = instance2;
                }
                return instance2;
            }
        }
        return instance;
    }

    /**
     * Builds a card header: a 17 dp icon tinted with tint, followed by a small bold, letter-spaced
     * title in hint colour, with 6 dp of bottom padding separating it from the card body.
     */
    public static LinearLayout buildHeaderRow(Context context, String title, IconType icon, int tint){
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(0);
        row.setGravity(16);
        row.setPadding(0, 0, 0, toDpSpacing(context, 6));
        IconView iconView = new IconView(context);
        iconView.setIcon(icon);
        iconView.setColor(tint);
        iconView.setStrokeDp(1.9f);
        row.addView(iconView, new LinearLayout.LayoutParams(toDpSpacing(context, 17), toDpSpacing(context, 17)));
        TextView header = new TextView(context);
        header.setText(title);
        header.setTextSize(11.5f);
        header.setLetterSpacing(0.04f);
        header.setTextColor(UiTheme.hintColor());
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setPadding(toDpSpacing(context, 8), 0, 0, 0);
        row.addView(header);
        return row;
    }

    /**
     * Same conversion as toDp with an explicit float cast; for example 17 at density 3.0 gives 51.
     */
    public static final int toDpSpacing(Context context, int px) {
        return (int)((float)px * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Wraps one element, which may be null, in an immutable single-element set from
     * Collections.singleton.
     */
    public static Set singletonSet(Object t) {
        Set set = Collections.singleton(t);
        set.getClass();
        return set;
    }

    /**
     * Converts milliseconds to m:ss with integer division, so partial seconds are dropped and
     * minutes are not capped at 59: 3725000 ms gives 62:05. Locale.US keeps the digits ASCII
     * whatever the device locale.
     */
    public static final String formatDuration(int milliseconds) {
        int totalSeconds = milliseconds / 1000;
        return String.format(Locale.US, "%d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * Adds an equal-width (weight 1), 44 dp high button whose click runs action through
     * ActionClickListener4 with 0 as its second argument; the visible label and the spoken content
     * description are set separately.
     */
    public static final void addControlButton(LinearLayout layout, MainActivity activity, String label, String description, ResultSupplier action) {
        Button button = new Button(activity);
        button.setText(label);
        button.setContentDescription(description);
        button.setAllCaps(false);
        button.setOnClickListener(new ActionClickListener4(action, 0));
        layout.addView(button, new LinearLayout.LayoutParams(0, activity.dpToPx(44), 1.0f));
    }

    /**
     * Maps a StatusLevel to an ARGB colour by ordinal: the first three levels use fixed colours
     * and the fourth uses the theme accent; any other ordinal reaches
     * ArchiveErrors.throwArchiveRuntime.
     */
    public static int colorFor(StatusLevel level) {
        switch (level.ordinal()) {
            case 0:
                return -15032214;
            case 1:
                return -3175918;
            case 2:
                return -1750963;
            case 3:
                return UiTheme.accent;
            default:
                ArchiveErrors.throwArchiveRuntime();
                return 0;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked at run time, so the original throwable is thrown
        // as-is while callers need not declare it; the RuntimeException return type only lets call
        // sites write throw.
        throw (T) thrown;
    }
}
