package storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

/**
 * Stand-in for the device's document storage: serves the real files of one folder as
 * content://AUTHORITY/name. Register it with Robolectric.setupContentProvider and set its folder.
 */
public class FolderDocumentsProvider extends ContentProvider {
    public static final String AUTHORITY = "storage.documents";

    public File folder;

    public static Uri uriOf(String name) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(name).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private File file(Uri uri) {
        return new File(folder, uri.getLastPathSegment());
    }

    /** Judged by the owner's write bit, as root may write any file. */
    private static boolean writable(File file) {
        try {
            return Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OWNER_WRITE);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = file(uri);
        if (!file.exists()) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_SIZE, DocumentsContract.Document.COLUMN_LAST_MODIFIED,
            DocumentsContract.Document.COLUMN_FLAGS});
        int flags = writable(file) ? DocumentsContract.Document.FLAG_SUPPORTS_WRITE : 0;
        cursor.addRow(new Object[] {file.getName(), file.length(), file.lastModified(), flags});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = file(uri);
        if (!file.exists()) {
            throw new FileNotFoundException(uri + " is not there");
        }
        int parsed = ParcelFileDescriptor.parseMode(mode);
        if (parsed != ParcelFileDescriptor.MODE_READ_ONLY && !writable(file)) {
            throw new UnsupportedOperationException(file.getName() + " is not writable");
        }
        return ParcelFileDescriptor.open(file, parsed);
    }

    @Override
    public String getType(Uri uri) {
        // Every document is reported as a PDF, whatever its name or content, unlike a real
        // documents provider, which gives each file's own MIME type.
        return "application/pdf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
