/*
 * Turns rows from a MediaScanner into albums, one per parent directory, and serves them as a
 * GalleryModel. Each onDataLoaded rebuilds every album from scratch. On the first load it fires
 * onFirstLoaded and then onChanged; later it fires onChanged only when the album list differs.
 * getFolders and deleteItem throw IllegalStateException before the first load or after release.
 * deleteItem removes the file from disk, from the MediaStore index and from the cached albums.
 */
package com.pritetia.mobile.gallery.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.LoaderManager;

import com.pritetia.mobile.Utils.MediaScanner;
import com.pritetia.mobile.Utils.UtilsResources;
import com.pritetia.mobile.gallery.contract.model.GalleryModel;
import com.pritetia.mobile.gallery.model.Album;
import com.pritetia.mobile.gallery.model.GalleryImage;
import com.pritetia.mobile.mobilecore.eventbus.EventHandlerList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Источник списка файлов.
 */
class MediaStoreSource implements MediaScanner.Callback, GalleryModel {

    private final Context context;
    /**
     * Объект сканирования списка.
     */
    private final MediaScanner mediaScanner;
    /**
     * Список папок, предоставляемый клиенту.
     */
    private List<Album> folders;
    /**
     * Словарь полных путей к папкам и соответствующие им имена папок для отображения.
     */
    private final HashMap<String, String> folderNames = new HashMap<>();
    /**
     * Обработчики изменений данных.
     */
    private final EventHandlerList<Listener> changeListeners =
            new EventHandlerList<>(Listener.class);
    /**
     * Параметры запросов.
     */
    private final MediaQuery query;
    /**
     * Флаг инициализированности модели.
     * Прочитан ли список файлов.
     */
    private boolean initialized;
    /**
     * Флаг освобождения источника.
     */
    private boolean released;

    MediaStoreSource(Context context, MediaQuery query, LoaderManager loaderManager) {
        this.context = context;
        this.query = query;
        // Folder names are filled before the scanner is set up, because onDataLoaded reads them
        // through getFolderName.
        initFolderNames();
        // Only the path and the two date columns are requested, and onDataLoaded reads nothing
        // else from a row.
        mediaScanner = new MediaScanner(
                context,
                loaderManager,
                query.uris,
                new String[] {query.dataColumn,
                        query.dateModifiedColumn,
                        query.dateAddedColumn});
        mediaScanner.setListener(this);
    }

    @Override
    public void onDataLoaded(List<Map<String, Object>> list) {

        // Создание списка каталогов.
        HashMap<String, Album> albums = new HashMap<>();
        for (Map<String, Object> item : list) {
            String fullPath = (String)item.get(query.dataColumn);
            // Rows without a path are skipped, since no album can be derived from them.
            if (fullPath == null) {
                continue;
            }
            // The parent directory is the album key, so /a/Camera/x.jpg and /a/Camera/y.jpg land
            // in one album keyed /a/Camera.
            String albumPath = (new File(fullPath)).getParent();
            Album album = albums.get(albumPath);
            if (album == null) {
                String albumName = getFolderName(albumPath);
                album = new Album(albumPath, albumName, new ArrayList<GalleryImage>());
                albums.put(albumPath, album);
            }
            // The modified date is preferred, and the added date is used when it is null. If both
            // are null, unboxing throws NullPointerException. The long multiplier turns seconds
            // into microseconds without int overflow: 1500000000 s becomes 1500000000000000.
            int secondsSinceEpoch = item.get(query.dateModifiedColumn) != null ? (int)item.get(
                    query.dateModifiedColumn) : (int)item.get(query.dateAddedColumn);
            // Секунды в микросекунды.
            album.addItem(new GalleryImage(fullPath, secondsSinceEpoch * 1000000L));
        }
        // Album order follows HashMap iteration, so it is unsorted and can differ between loads.
        List<Album> folders = new ArrayList<>(albums.values());

        // обновление данных.
        if (initialized) {
            // Listeners are notified only when List.equals reports the new albums differ from the
            // cached ones, which includes their order.
            if (!folders.equals(this.folders)) {
                this.folders = folders;
                changeListeners.fire().onChanged();
            }
        }
        else {
            // The list and the flag are set before firing, so a listener calling getFolders inside
            // onFirstLoaded passes checkReady.
            this.folders = folders;
            initialized = true;
            changeListeners.fire().onFirstLoaded();
            changeListeners.fire().onChanged();
        }
    }

    @Override
    public void addListener(GalleryModel.Listener listener) {
        changeListeners.registerEventHandler(listener);
    }

    @Override
    public void removeListener(GalleryModel.Listener listener) {
        changeListeners.unregisterEventHandler(listener);
    }

    @Override
    public boolean isReady() {
        return initialized;
    }

    @Override
    public List<Album> getFolders() {
        checkNotReleased();
        checkReady();

        // Each album goes through Album.copy into a fresh list, so adding or removing entries in
        // the result leaves the cache untouched.
        List<Album> result = new ArrayList<>();
        for (Album folder : folders) {
            result.add(folder.copy());
        }
        return result;
    }

    @Override
    public void deleteItem(GalleryImage item) {
        checkNotReleased();
        checkReady();

        // Удаление с диска.
        File file = new File(item.path);
        // The result of File.delete is ignored, so the index and cache updates below run even if
        // the file stayed on disk.
        file.delete();

        // Удаление из индекса.
        String[] projection = { query.idColumn };
        String selection = query.dataColumn + " = ?";
        ContentResolver contentResolver = context.getContentResolver();
        // Every source URI is searched because the file may be indexed on either volume; at most
        // the first matching row of each is deleted.
        for (Uri uri : query.uris) {
            Cursor cursor = contentResolver.query(uri, projection, selection, new String[] { item.path }, null);
            if (cursor == null) {
                continue;
            }
            if (cursor.moveToFirst()) {
                int idColumnIndex = cursor.getColumnIndexOrThrow(query.idColumn);
                long itemId = cursor.getLong(idColumnIndex);
                Uri itemUri = ContentUris.withAppendedId(uri, itemId);
                contentResolver.delete(itemUri, null, null);
            }
            cursor.close();
        }

        // Listeners get onChanged only if the item was found in a cached album.
        if (removeItem(item)) {
            changeListeners.fire().onChanged();
        }
    }

    @Override
    public void release() {
        checkNotReleased();
        // A second release throws from checkNotReleased; isReady and the listener methods do not
        // check the flag.
        mediaScanner.release();
        released = true;
    }

    /**
     * Удаляет файл из списка.
     *
     * @param item удаляемый файл
     * @return true, если файл был найден и удален и false в противном случае
     */
    private boolean removeItem(GalleryImage item) {
        for (Album folder : folders) {
            if (folder.removeItem(item)) {
                if (folder.getItemCount() == 0) {
                    // Removing during the for-each is followed at once by return, so the iterator
                    // never advances after the list changes.
                    folders.remove(folder);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Получает имя каталога.
     *
     * @param albumPath путь к папке
     * @return имя папки
     */
    private String getFolderName(String albumPath) {
        // Known system folders get their localized names; any other folder shows its last path
        // segment, so /x/Trips shows as Trips.
        if (folderNames.containsKey(albumPath)) {
            return folderNames.get(albumPath);
        }
        else {
            return (new File(albumPath)).getName();
        }
    }

    /**
     * Инициализация имен системных папок.
     */
    private void initFolderNames() {
        // Keys must equal the parent paths computed in onDataLoaded exactly, since lookup is by
        // string; both Screenshots folders share one display name.
        folderNames.put(File.separator, context.getResources().getString(UtilsResources.string.gallery_root_folder_name));
        folderNames.put(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                context.getResources().getString(UtilsResources.string.gallery_download_folder_name));
        folderNames.put(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() +
                        File.separator + "Screenshots",
                context.getResources().getString(UtilsResources.string.gallery_screenshots_folder_name));
        folderNames.put(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() +
                        File.separator + "Screenshots",
                context.getResources().getString(UtilsResources.string.gallery_screenshots_folder_name));
        folderNames.put(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() +
                        File.separator + "Camera",
                context.getResources().getString(UtilsResources.string.gallery_camera_folder_name));
    }

    /**
     * Проверка, что источник не был освобожден.
     */
    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("Model is released");
        }
    }

    /**
     * Проверка, что список файлов был загружен.
     */
    private void checkReady() {
        if (!initialized) {
            throw new IllegalStateException("Not ready");
        }
    }
}
