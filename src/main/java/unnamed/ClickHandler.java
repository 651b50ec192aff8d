/*
 * Handles a dialog button press in one of three ways chosen by mode, reading part1 and part2 as
 * the objects that way needs. Mode 0 takes the activity and a chosen variant, maps the variant to
 * an archive format and back to the variant to build, and derives an output file name. It then
 * asks for a new password, with an ArchiveTask2 as the follow-up. Mode 1 hands the part2 string to
 * a Transformer2, and any other mode cancels a job and may redraw the tasks tab. The dialog and
 * the pressed button index are not read.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Build;

import com.ellalix.securesaz.MainActivity;

import java.util.Iterator;
import java.util.Locale;

public final class ClickHandler implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick; 0 and 1 have their own cases and every other value, negative
     * ones included, falls to the job-cancel branch.
     */
    public final int mode;
    /**
     * Untyped so one class serves all modes; each branch casts part1 and part2 to its own types,
     * and a mismatch with mode fails with ClassCastException.
     */
    public final Object part1;
    public final Object part2;

    public ClickHandler(Object part1, Object part2, int mode) {
        this.mode = mode;
        this.part1 = part1;
        this.part2 = part2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.mode) {
            case 0:
                MainActivity activity = (MainActivity)this.part1;
                ArchiveVariant variant = (ArchiveVariant)this.part2;
                byte[] magic = MainActivity.sazMagic;
                ArchiveFormat format;
                // The variant's ordinal picks the format: the first two ordinals share ZIP_AES,
                // and the third and fourth give the two SAZ formats. Any other ordinal goes to
                // ArchiveErrors.throwArchiveRuntime; the return after that call lets the compiler
                // treat format as assigned.
                switch(variant.ordinal()) {
                    case 0:
                    case 1:
                        format = ArchiveFormat.ZIP_AES;
                        break;
                    case 2:
                        format = ArchiveFormat.SAZ_PORTABLE;
                        break;
                    case 3:
                        format = ArchiveFormat.SAZ_DEVICE_LOCKED;
                        break;
                    default:
                        ArchiveErrors.throwArchiveRuntime();
                        return;
                }

                // With no selected files the user only sees the localized toast and no password
                // prompt is shown.
                if (activity.selectedUris.isEmpty()) {
                    activity.toast(activity.getLocalizedString("error.create.nofiles.action"));
                    break;
                }

                ArchiveVariant targetVariant;
                // A second lookup, by the format's ordinal, chooses the variant handed to the
                // task; ordinal 3 yields null, which ends the branch without a prompt.
                switch(format.ordinal()) {
                    case 0:
                        targetVariant = ArchiveVariant.SAZ2_PORTABLE;
                        break;
                    case 1:
                        targetVariant = ArchiveVariant.SAZ2_DEVICE_LOCKED;
                        break;
                    case 2:
                        targetVariant = ArchiveVariant.ZIP_AES;
                        break;
                    case 3:
                        targetVariant = null;
                        break;
                    default:
                        ArchiveErrors.throwArchiveRuntime();
                        return;
                }

                if (targetVariant == null) {
                    break;
                }
                String baseName = "";
                String lowerName = "".toLowerCase(Locale.ROOT);
                lowerName.getClass();
                String extension;
                Iterator extensions = ArchiveTypes.ARCHIVE_EXTENSIONS.iterator();

                // Strip a known archive extension from the base name
                while(extensions.hasNext()) {
                    extension = (String)extensions.next();
                    extension.getClass();
                    // Only the first listed extension that ends lowerName is removed, cut by its
                    // length; the loop stops after that match.
                    if (lowerName.endsWith(extension)) {
                        baseName = StringUtils.dropLast(extension.length(), "");
                        break;
                    }
                }

                // Drop characters that are not allowed in file names
                StringBuilder builder = new StringBuilder(baseName.length());
                int index = 0;
                int length = baseName.length();

                char character;
                while(index < length) {
                    character = baseName.charAt(index);
                    boolean invalid;
                    // Slashes and backslashes are dropped outright; the labelled block then
                    // decides invalid for every other character.
                    if (character != '/' && character != '\\') {
                        checkInvalid: {
                            int deleteChar = 32;
                            if (character >= ' ') {
                                // deleteChar always ends as 127, since 127 > 32, so a character at
                                // or above space is rejected only when it is 127 or one of the
                                // listed reserved characters, while characters below space fall
                                // through to invalid = true. For example "a:b<c" keeps "abc".
                                if (127 > deleteChar) {
                                    deleteChar = 127;
                                }

                                if (character != deleteChar) {
                                    invalid = StringUtils.contains("\"*:<>?|", character);
                                    break checkInvalid;
                                }
                            }

                            invalid = true;
                        }

                        if (!invalid) {
                            builder.append(character);
                        }
                    }

                    ++index;
                }

                // The filtered text goes through StringUtils.trim, take with 120 and trimChars
                // with space and dot, in that order; a blank result falls back to a fixed default
                // name.
                String cleanedName = StringUtils.trimChars(StringUtils.take(120, StringUtils.trim(builder.toString()).toString()), ' ', '.');
                if (StringUtils.isBlank(cleanedName)) {
                    cleanedName = "VeraqisArchive";
                }

                // The format's extension is added after cleaning, so it is never filtered or
                // shortened.
                String fileName = cleanedName.concat(format.extension);
                // API 29 and above use ModernArchiveEntry and older releases AppSpecificDocuments,
                // both given the name with its format extension and the format's MIME type.
                ArchiveUtils target = Build.VERSION.SDK_INT >= 29 ? (ArchiveUtils)(new ModernArchiveEntry(fileName, format.mimeType)) : (ArchiveUtils)(new AppSpecificDocuments(fileName, format.mimeType));
                // The prompt gets the localized fallback text and an ArchiveTask2 holding the
                // activity, the target variant and the output target.
                activity.promptNewPassword(activity.getLocalizedString("archive.create.fallback.prompt"), new ArchiveTask2(activity, targetVariant, target));
                break;
            case 1:
                ((Transformer2)this.part1).transform((String)this.part2);
                break;
            default:
                MainScreen screen = (MainScreen)this.part1;
                ArchiveJob job = (ArchiveJob)this.part2;
                // The job is cancelled through the app model by its jobId before any redraw.
                screen.appModel.cancelJob.transform(job.jobId);
                // The tasks list is redrawn only when the layout exists and that tab is showing;
                // otherwise only the job is cancelled.
                if (screen.contentLayout != null && screen.currentTab == BrowseSection.TASKS) {
                    screen.showTab(BrowseSection.TASKS, false);
                }
        }

    }
}
