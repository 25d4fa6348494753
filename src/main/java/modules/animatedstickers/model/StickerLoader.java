/*
 * Background thread that copies each raw sticker resource into a storage directory, deletes every
 * other file there, and reports the files it kept on the thread that built the loader. The Handler
 * is created together with the loader, so the result is posted to that thread's Looper; cancel()
 * can be called from there at any time and stops both the copying and any pending delivery.
 */
package modules.animatedstickers.model;

import android.content.res.Resources;
import android.os.Handler;

import com.pritetia.mobile.Utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

class StickerLoader extends Thread {
    private final Resources resources;
    private final String suffix;
    private final File directory;
    private final List<Integer> ids;
    private final Listener listener;
    private final Handler handler = new Handler();
    /**
     * Volatile because cancel() writes it on the caller's thread while run() reads it on the
     * loader thread.
     */
    private volatile boolean running = true;

    StickerLoader(Resources resources, File directory, String suffix, List<Integer> ids, Listener listener) {
        this.resources = resources;
        this.suffix = suffix;
        this.directory = directory;
        this.ids = ids;
        this.listener = listener;
    }

    @Override
    public void run() {
        final List<LoadedSticker> loaded = new ArrayList<>();
        for (Integer sticker : ids) {
            // Checked before each copy, so cancelling stops at the next resource and skips both
            // the cleanup and the callback.
            if (!running) {
                return;
            }
            final String path = loadSticker(directory, suffix, resources, sticker);
            if (path == null) {
                continue;
            }
            loaded.add(new LoadedSticker(sticker, path));
        }

        // remove files that do not belong to any loaded sticker
        for (File file : directory.listFiles()) {
            // A file survives only if its absolute path equals a loaded path; a partly written
            // copy whose read failed is not in the list and is removed here.
            boolean delete = true;
            for (LoadedSticker loadedSticker : loaded) {
                if (loadedSticker.path.equals(file.getAbsolutePath())) {
                    delete = false;
                    break;
                }
            }
            if (delete) {
                file.delete();
            }
        }

        if (!running) {
            return;
        }
        handler.post(() -> {
            // Checked again on the receiving thread because cancel() may run after the post was
            // queued but before it executes.
            if (running) {
                listener.onLoaded(loaded);
            }
        });
    }

    private static String loadSticker(File directory, String suffix, Resources resources, int id) {
        final InputStream input = resources.openRawResource(id);
        final File destination = new File(directory, resources.getResourceEntryName(id) + suffix);
        // An existing file is taken as already copied and its path is returned without rereading
        // the resource.
        if (destination.exists()) {
            return destination.getAbsolutePath();
        }
        OutputStream output = null;
        try {
            destination.createNewFile();
            output = new FileOutputStream(destination);
            byte buffer[] = new byte[1024];
            int length;
            while((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            return destination.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (output != null) {
                StreamUtils.closeQuietly(output);
            }
            StreamUtils.closeQuietly(input);
        }
    }

    public void cancel() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    interface Listener {
        void onLoaded(List<LoadedSticker> loaded);
    }

    static class LoadedSticker {
        final int id;
        final String path;

        LoadedSticker(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }
}
