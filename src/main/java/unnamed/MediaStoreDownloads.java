package unnamed;

import android.net.Uri;
import android.provider.MediaStore;

public abstract class MediaStoreDownloads {

    /**
     * URI of the Downloads collection on the primary external storage volume.
     */
    public static Uri downloadsUri() {
        // MediaStore.Downloads and VOLUME_EXTERNAL_PRIMARY exist only from Android API 29.
        return MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
    }
}
