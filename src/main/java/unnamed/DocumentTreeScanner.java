package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.ellalix.securesaz.archive.ArchiveError;
import com.ellalix.securesaz.archive.ArchivePaths;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public final class DocumentTreeScanner {
   public final ContentResolver resolver;

   public DocumentTreeScanner(ContentResolver resolver) {
      super();
      this.resolver = resolver;
   }

   public static void checkFileLimit(int count, int limit) throws ArchiveError.TooManyFiles {
      if (count > limit) {
         String message = MiscUtils.concatStringIntStringInt("File count ", count, " exceeds limit ", limit);
         throw new ArchiveError.TooManyFiles(message);
      }
   }

   public static String uniqueName(String name, LinkedHashSet usedNames) {
      if (usedNames.add(name)) {
         return name;
      } else {
         int dotIndex = StringUtils.lastIndexOf(name, '.');
         String baseName;
         if (dotIndex > 0) {
            baseName = name.substring(0, dotIndex);
         } else {
            baseName = name;
         }

         String extension;
         if (dotIndex > 0) {
            extension = name.substring(dotIndex);
         } else {
            extension = "";
         }

         int counter = 2;

         while(true) {
            String candidate = baseName + "_" + counter + extension;
            if (usedNames.add(candidate)) {
               return candidate;
            }

            ++counter;
         }
      }
   }

   public final ArrayList scanEntries(List inputs, ArchiveRequest plan, BooleanTaskSupplier cancellation) {
      try {
         inputs.getClass();
         int maxFiles = plan.maxFiles;
         ArrayList outputs = new ArrayList();
         LinkedHashSet usedNames = new LinkedHashSet();
         Iterator iterator = inputs.iterator();

         while(iterator.hasNext()) {
            Object input = iterator.next();
            Boolean cancelled = ((Boolean)cancellation.get());
            if (cancelled) {
               throw new ArchiveError.Cancelled();
            }

            if (input instanceof SafFile) {
               SafFile safFile = (SafFile)input;
               String name = safFile.displayName;
               name.getClass();
               name = name.replace('\\', '_');
               name.getClass();
               name = name.replace('/', '_');
               name.getClass();
               name = StringUtils2.replaceAllOccurrences(name, "..", "_");
               Pattern controlChars = Pattern.compile("[\\u0000-\\u001F]");
               controlChars.getClass();
               name = controlChars.matcher((CharSequence)name).replaceAll("_");
               name.getClass();
               name = StringUtils.trim(name).toString();
               if (StringUtils.isBlank((CharSequence)name)) {
                  name = "file";
               }

               if (!StringUtils.isBlank((CharSequence)name)) {
                  String uniquePath = uniqueName(name, usedNames);
                  outputs.add(new ScanEntry(uniquePath, safFile.displayName, safFile, safFile.sizeBytes, safFile.mimeType, false, (String)null, 192));
                  checkFileLimit(outputs.size(), maxFiles);
               }
            } else if (input instanceof SafTree) {
               SafTree safTree = (SafTree)input;
               String name = safTree.displayName;
               name.getClass();
               name = name.replace('\\', '_');
               name.getClass();
               name = name.replace('/', '_');
               name.getClass();
               name = StringUtils2.replaceAllOccurrences(name, "..", "_");
               Pattern controlChars = Pattern.compile("[\\u0000-\\u001F]");
               controlChars.getClass();
               name = controlChars.matcher((CharSequence)name).replaceAll("_");
               name.getClass();
               name = StringUtils.trim((CharSequence)name).toString();
               if (StringUtils.isBlank((CharSequence)name)) {
                  name = "file";
               }

               if (!StringUtils.isBlank(name)) {
                  this.scanChildren(safTree.treeUri, safTree.documentId, name, outputs, usedNames, plan, cancellation, new LinkedHashSet(), 0);
               }
            } else if (input instanceof WorkspaceFile) {
               WorkspaceFile workspaceFile = (WorkspaceFile)input;
               String name = workspaceFile.displayName;
               name.getClass();
               name = name.replace('\\', '_');
               name.getClass();
               name = name.replace('/', '_');
               name.getClass();
               name = StringUtils2.replaceAllOccurrences(name, "..", "_");
               Pattern controlChars = Pattern.compile("[\\u0000-\\u001F]");
               controlChars.getClass();
               name = controlChars.matcher((CharSequence)name).replaceAll("_");
               name.getClass();
               name = StringUtils.trim(name).toString();
               if (StringUtils.isBlank((CharSequence)name)) {
                  name = "file";
               }

               if (!StringUtils.isBlank(name)) {
                  String uniquePath = uniqueName(name, usedNames);
                  outputs.add(new ScanEntry(uniquePath, workspaceFile.displayName, workspaceFile, workspaceFile.sizeBytes, (String)null, false, (String)null, 208));
                  checkFileLimit(outputs.size(), maxFiles);
               }
            } else {
               ArchiveErrors.throwArchiveRuntime();
               return null;
            }
         }

         return outputs;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   public final void scanChildren(Uri treeUri, String parentDocId, String relativePath, ArrayList outputs, LinkedHashSet usedNames, ArchiveRequest plan, BooleanTaskSupplier cancellation, LinkedHashSet visited, int depth) throws ArchiveError.Cancelled, ArchiveError.MaxDepthExceeded, ArchiveError.TooManyFiles, IOException {
      int maxDepth = plan.maxDepth;
      if (depth > maxDepth) {
         String message = "Directory '" + relativePath + "' exceeds max depth " + maxDepth;
         throw new ArchiveError.MaxDepthExceeded(message);
      } else if (visited.add(parentDocId)) {
         Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, parentDocId);
         String[] projection = new String[]{"document_id", "_display_name", "mime_type", "_size"};
         Cursor cursor = this.resolver.query(childrenUri, projection, (String)null, (String[])null, (String)null);
         if (cursor != null) {
            try {
               int idColumn = cursor.getColumnIndex("document_id");
               int nameColumn = cursor.getColumnIndex("_display_name");
               int mimeColumn = cursor.getColumnIndex("mime_type");
               int sizeColumn = cursor.getColumnIndex("_size");
               if (idColumn >= 0 && nameColumn >= 0) {
                  while(cursor.moveToNext()) {
                     boolean cancelled = (Boolean)cancellation.get();
                     if (cancelled) {
                        throw new ArchiveError.Cancelled();
                     }

                     String childDocId = cursor.getString(idColumn);
                     if (childDocId == null) {
                        continue;
                     }

                     String displayName = cursor.getString(nameColumn);
                     if (displayName == null) {
                        continue;
                     }

                     String safeName = ArchivePaths.sanitizeFileName(displayName);
                     if (!StringUtils.isBlank((CharSequence)safeName)) {
                        boolean isDirectory = false;
                        if (mimeColumn >= 0) {
                           String mimeType = cursor.getString(mimeColumn);
                           if (mimeType == null) {
                              mimeType = "";
                           }

                           if (mimeType.equals("vnd.android.document/directory")) {
                              isDirectory = true;
                           }
                        }

                        long size;
                        if (sizeColumn >= 0 && !cursor.isNull(sizeColumn)) {
                           size = cursor.getLong(sizeColumn);
                        } else {
                           size = -1L;
                        }

                        String childPath = relativePath + "/" + safeName;

                        String entryPath;
                        try {
                           // normalizeEntryPath throws DangerousFileBlocked without declaring it
                           if (false) {
                              throw (ArchiveError.DangerousFileBlocked)null;
                           }

                           entryPath = ArchivePaths.normalizeEntryPath(childPath);
                        } catch (ArchiveError.DangerousFileBlocked blocked) {
                           Uri blockedUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, childDocId);
                           outputs.add(new ScanEntry(childPath, displayName, new SafFile(displayName, Objects.requireNonNull(blockedUri), 0L, 12), 0L, (String)null, isDirectory, blocked.getMessage(), 24));
                           continue;
                        }

                        if (isDirectory) {
                           this.scanChildren(treeUri, childDocId, entryPath, outputs, usedNames, plan, cancellation, visited, depth + 1);
                        } else {
                           String uniquePath = uniqueName(entryPath, usedNames);
                           Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, childDocId);
                           outputs.add(new ScanEntry(uniquePath, displayName, new SafFile(displayName, Objects.requireNonNull(documentUri), size, 4), size, (String)null, false, (String)null, 208));
                           // Only regular, non-blocked entries count towards the file limit
                           ArrayList countedFiles = new ArrayList();
                           Iterator iterator = outputs.iterator();

                           while(iterator.hasNext()) {
                              Object item = iterator.next();
                              ScanEntry entry = (ScanEntry)item;
                              if (!entry.isDirectory && !entry.blocked) {
                                 countedFiles.add(item);
                              }
                           }

                           checkFileLimit(countedFiles.size(), plan.maxFiles);
                        }
                     }
                  }
               }
            } catch (Throwable t) {
               try {
                  throw t;
               } finally {
                  ArchivePreviewUi.closeFinally(cursor, t);
               }
            }

            cursor.close();
         }
      }
   }

   // Rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
