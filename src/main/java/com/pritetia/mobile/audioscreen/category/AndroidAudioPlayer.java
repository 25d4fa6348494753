/*
 * Supplies the music screen with tracks from two sources and drives downloads of catalog tracks.
 * The constructor reads the bundled JSON catalog into catalog and catalogByUrl, starts a
 * MediaStore cursor loader and starts the download service. Each finished load rebuilds
 * trackCategories with the device category first and the catalog categories after it, then tells
 * the listener. Download callbacks map task ids to tracks through downloadingTracks and turn each
 * event into a listener call that carries the track's category ids. Device tracks have a null url,
 * so only catalog tracks are ever downloaded or deleted.
 */
package com.pritetia.mobile.audioscreen.category;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.pritetia.mobile.audioscreen.R;
import com.pritetia.mobile.audioscreen.category2.AudioTrack;
import com.pritetia.mobile.audioscreen.category2.MusicCategory;
import com.pritetia.mobile.audioscreen.contract.AudioPlayer;
import com.pritetia.mobile.audioscreen.downloader.DownloadServiceApi;
import com.pritetia.mobile.audioscreen.downloader.DownloadTask;
import com.pritetia.mobile.audioscreen.downloader.ServiceDownloadLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Хранилище композиций: музыка устройства из MediaStore (категория 1 "Моя музыка")
 * и каталог, который поставляется с приложением (res/raw/audio_catalog.json).
 * Композиции каталога скачиваются через DownloadService с сервера, адрес которого
 * задаёт настройка {@link #PREF_MUSIC_SERVER_URL}.
 */
public final class AndroidAudioPlayer implements AudioPlayer,
        LoaderManager.LoaderCallbacks<Cursor>,
        DownloadServiceApi.ServiceCallback {

    private static final String TAG = "AndroidAudioPlayer";
    private static final int LOADER_LOCAL_TRACKS = 1;

    /** Настройка: адрес сервера, с которого скачиваются композиции каталога */
    public static final String PREF_MUSIC_SERVER_URL = "AUDIO_MUSIC_SERVER_URL";

    /**
     * onLoadFinished reads the cursor by index, so this order matters: 0 path, 1 title, 2 artist,
     * 3 duration.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION
    };

    private final Context context;
    private final TrackCategories trackCategories = new TrackCategories();
    /**
     * Insertion order is kept, so the catalog file's order becomes the order of categories after
     * the device category.
     */
    private final Map<MusicCategory, List<AudioTrack>> catalog = new LinkedHashMap<>();
    /**
     * Finds a catalog track from a download task's URL; device tracks are never added here.
     */
    private final Map<String, AudioTrack> catalogByUrl = new HashMap<>();
    /**
     * Task id to track for downloads in progress. onTaskCreated and onDownloadsUpdated fill it;
     * finish, cancel and failure remove entries, and onDownloadsFinished clears it.
     */
    private final Map<Integer, AudioTrack> downloadingTracks = new ArrayMap<>();
    private final DownloadServiceApi downloads;

    /**
     * Stays null until the first load finishes.
     */
    @Nullable
    private List<MusicCategory> categories;
    @Nullable
    private TrackRepositoryListener listener;

    public AndroidAudioPlayer(Context context, LoaderManager loaderManager) {
        this.context = context;
        // The catalog is read before the loader and the download service start, so their callbacks
        // find catalogByUrl already filled.
        readCatalog();
        loaderManager.initLoader(LOADER_LOCAL_TRACKS, null, this);
        downloads = ServiceDownloadLoader.create(context, this);
        downloads.start();
    }

    @Override
    public void setListener(@Nullable TrackRepositoryListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public List<MusicCategory> getCategories() {
        return categories;
    }

    @Nullable
    @Override
    public List<AudioTrack> getTracks(int categoryId) {
        return trackCategories.getTracksInCategory(categoryId);
    }

    @Nullable
    @Override
    public Set<Integer> getTrackCategories(AudioTrack track) {
        return trackCategories.getCategoriesOf(track);
    }

    @Override
    public void removeTrack(AudioTrack track) {
        // Device tracks have no url to fetch, and a track that is already downloaded is not
        // fetched again.
        if (track.url == null || track.isDownloaded()) {
            return;
        }
        // A result of -1 from startDownload makes the listener refresh the track's categories
        // right away.
        if (downloads.startDownload(track.url, track.path) == -1) {
            final Set<Integer> categories = listenedCategories(track);
            if (categories != null) {
                listener.refreshTrackCategories(track, categories);
            }
        }
    }

    @Override
    public void addTrack(AudioTrack track) {
        // Scans downloadingTracks with equals and cancels the first matching task. A track with no
        // running task is ignored.
        for (Map.Entry<Integer, AudioTrack> entry : downloadingTracks.entrySet()) {
            if (entry.getValue().equals(track)) {
                downloads.cancel(entry.getKey());
                return;
            }
        }
    }

    @Override
    public void dropTrack(AudioTrack track) {
        // Only catalog tracks are deleted. If the file cannot be deleted, for example because it
        // was never downloaded, the listener hears nothing.
        if (track.url == null || !new File(track.path).delete()) {
            return;
        }
        final Set<Integer> categories = listenedCategories(track);
        if (categories != null) {
            listener.removeTrackCategories(track, categories);
        }
    }

    @Override
    public void stop() {
        downloads.stop();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only entries flagged as music are queried, sorted by title in ascending order.
        return new CursorLoader(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Every delivered cursor rebuilds all categories from scratch, so the catalog tracks are
        // added again as well.
        trackCategories.clear();

        final MusicCategory local = MusicCategory.createMusicLocal();
        trackCategories.createCategory(local.id);
        if (cursor != null) {
            // Rewinding lets a cursor that the loader delivers again be read from its first row.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                final String path = cursor.getString(0);
                // Rows without a file path are skipped.
                if (path == null) {
                    continue;
                }
                // MediaStore gives the duration in milliseconds; multiplying by 1000 gives
                // microseconds, the unit of the catalog's duration_us. For example, 180000 ms
                // becomes 180000000.
                trackCategories.addTrackToCategory(local.id, new AudioTrack(null, path,
                        cursor.getString(1), cursor.getString(2), cursor.getLong(3) * 1000L, false));
            }
        }

        final List<MusicCategory> loaded = new ArrayList<>();
        loaded.add(local);
        for (Map.Entry<MusicCategory, List<AudioTrack>> entry : catalog.entrySet()) {
            final int categoryId = entry.getKey().id;
            trackCategories.createCategory(categoryId);
            for (AudioTrack track : entry.getValue()) {
                trackCategories.addTrackToCategory(categoryId, track);
            }
            loaded.add(entry.getKey());
        }
        categories = loaded;

        // The listener hears refreshCategories once, then onCategorySelected for every category in
        // order, starting with the device category.
        if (listener != null) {
            listener.refreshCategories();
            for (MusicCategory category : loaded) {
                listener.onCategorySelected(category.id);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onDownloadsUpdated(List<DownloadTask> updatedTasks) {
        for (DownloadTask task : updatedTasks) {
            // Tasks whose URL is not in the catalog are skipped.
            final AudioTrack track = catalogByUrl.get(task.getUrl());
            if (track == null) {
                continue;
            }
            // Registering the task lets later progress, finish, failure and cancel callbacks find
            // the track by id.
            downloadingTracks.put(task.getId(), track);
            final Set<Integer> categories = listenedCategories(track);
            if (categories != null) {
                listener.showTrackCategoriesAt(track, categories, task.getProgress());
            }
        }
        if (listener != null) {
            // Any batch of updates marks the list editable; onDownloadsFinished turns this back
            // off.
            listener.setEditable(true);
        }
    }

    @Override
    public void onDownloadsFinished() {
        downloadingTracks.clear();
        if (listener != null) {
            listener.setEditable(false);
        }
    }

    @Override
    public void onTaskCreated(DownloadTask task) {
        final AudioTrack track = catalogByUrl.get(task.getUrl());
        if (track == null) {
            return;
        }
        downloadingTracks.put(task.getId(), track);
        final Set<Integer> categories = listenedCategories(track);
        if (categories != null) {
            listener.showTrackCategories(track, categories);
        }
    }

    @Override
    public void onTaskStarted(int taskId) {
    }

    @Override
    public void onTaskProgress(int taskId, int progress) {
        // An unknown task id yields a null track, which listenedCategories turns into no listener
        // call.
        final AudioTrack track = downloadingTracks.get(taskId);
        final Set<Integer> categories = listenedCategories(track);
        if (categories != null) {
            listener.showTrackCategoriesAt(track, categories, progress);
        }
    }

    @Override
    public void onTaskFinished(int taskId) {
        // remove both frees the entry and returns the track for the final report. Finish, cancel
        // and failure each call a different listener method.
        final AudioTrack track = downloadingTracks.remove(taskId);
        final Set<Integer> categories = listenedCategories(track);
        if (categories != null) {
            listener.updateTrackCategories(track, categories);
        }
    }

    @Override
    public void onTaskCancelled(int taskId) {
        final AudioTrack track = downloadingTracks.remove(taskId);
        final Set<Integer> categories = listenedCategories(track);
        if (categories != null) {
            listener.hideTrackCategories(track, categories);
        }
    }

    @Override
    public void onTaskFailed(int taskId) {
        final AudioTrack track = downloadingTracks.remove(taskId);
        final Set<Integer> categories = listenedCategories(track);
        if (categories != null) {
            listener.refreshTrackCategories(track, categories);
        }
    }

    /** @return категории композиции, если о ней есть кому сообщить */
    @Nullable
    private Set<Integer> listenedCategories(@Nullable AudioTrack track) {
        // Every listener call on the download path goes through here, so a missing listener or an
        // unknown track silently skips the report.
        if (track == null || listener == null) {
            return null;
        }
        return trackCategories.getCategoriesOf(track);
    }

    /**
     * Читает каталог: категории (id, titles, key) и их композиции
     * (title, author, duration_us, premium, file). Адрес композиции - file относительно
     * адреса сервера, файл на устройстве - file в папке music приложения.
     */
    private void readCatalog() {
        // The server address comes from the preference and falls back to the app's string
        // resource.
        final URI server = URI.create(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_MUSIC_SERVER_URL, context.getString(R.string.audio_music_server_url)));
        final File musicDir = new File(context.getFilesDir(), "music");
        try {
            // An IOException or JSONException stops the reading; categories already put into
            // catalog stay.
            final JSONArray jsonCategories = new JSONObject(readRaw(R.raw.audio_catalog)).getJSONArray("categories");
            for (int i = 0; i < jsonCategories.length(); i++) {
                final JSONObject jsonCategory = jsonCategories.getJSONObject(i);
                final JSONObject jsonTitles = jsonCategory.getJSONObject("titles");
                final Map<String, String> titles = new ArrayMap<>();
                // The keys of titles are language codes, each mapped to that language's title.
                for (int j = 0; j < jsonTitles.names().length(); j++) {
                    final String language = jsonTitles.names().getString(j);
                    titles.put(language, jsonTitles.getString(language));
                }
                final MusicCategory category =
                        MusicCategory.create(jsonCategory.getInt("id"), titles, jsonCategory.getString("key"));

                final List<AudioTrack> tracks = new ArrayList<>();
                final JSONArray jsonTracks = jsonCategory.getJSONArray("tracks");
                for (int j = 0; j < jsonTracks.length(); j++) {
                    final JSONObject jsonTrack = jsonTracks.getJSONObject(j);
                    final String file = jsonTrack.getString("file");
                    // The same relative file gives both the download URL and the local path.
                    // URI.resolve follows standard relative resolution: with a server path /music/
                    // and file pop/a.mp3 the URL path is /music/pop/a.mp3, but without the
                    // trailing slash the last segment is replaced, giving /pop/a.mp3.
                    final AudioTrack track = new AudioTrack(
                            server.resolve(file).toString(),
                            new File(musicDir, file).getPath(),
                            jsonTrack.getString("title"),
                            jsonTrack.getString("author"),
                            jsonTrack.getLong("duration_us"),
                            jsonTrack.getBoolean("premium"));
                    // Two tracks with the same file share a URL, so the later one replaces the
                    // earlier in this map.
                    catalogByUrl.put(track.url, track);
                    tracks.add(track);
                }
                catalog.put(category, tracks);
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Can't read the music catalog", e);
        }
    }

    @NonNull
    private String readRaw(int id) throws IOException {
        // Reads the whole resource into memory in 4096-byte chunks and decodes it as UTF-8.
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = context.getResources().openRawResource(id)) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buf = new byte[4096];
            int read;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            return out.toString("UTF-8");
        }
    }
}
