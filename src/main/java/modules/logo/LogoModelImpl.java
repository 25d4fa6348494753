/*
 * Keeps the list of logo image paths in one directory and adds new logos by scaling source images
 * in the background. Deleting is deferred: a path leaves the in-memory list and is stored in a
 * preference string set, the constructor filters those paths out, and only clearDeleted removes
 * the files from disk. loadLogos starts an AsyncTask that writes PNG thumbnails whose longer side
 * equals thumbnailSize. On the main thread it then puts them at the front of the list and notifies
 * the listener. Only one load may run at a time.
 */
package modules.logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pritetia.mobile.Utils.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import modules.logo.contract.LogoModel;

public class LogoModelImpl
        implements LogoModel {

    private final Context context;
    private final String directory;
    private final int thumbnailSize;

    private List<String> logos;
    private LogoLoadTask loadTask;

    private LogoModelListener listener;

    /**
     * Paths that were deleted but may still be on disk; this set is mirrored to the preference key
     * so it outlives the instance.
     */
    private final Set<String> deletedPaths = new HashSet<>();

    public LogoModelImpl(Context context, String directory, int thumbnailSize) {
        this.context = context;
        this.deletedPaths.addAll(PreferenceUtils.getStringSet(this.context, "LOGO_MODEL_DELETE_LIST_KEY", Collections.<String>emptySet()));
        this.directory = directory;
        this.thumbnailSize = thumbnailSize;
        File dir = new File(this.directory);
        // The result of mkdir is ignored; the isDirectory check rejects both a failed creation and
        // a path that names a regular file.
        dir.mkdir();
        if (!dir.isDirectory()) {
            throw new IllegalArgumentException("argument must be a path to directory");
        }

        logos = new ArrayList<>();
        // Subdirectories and paths in the deleted set are skipped; the order is whatever listFiles
        // returns.
        for (File file : dir.listFiles()) {
            if (file.isFile() && !deletedPaths.contains(file.getAbsolutePath())) {
                logos.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    public List<String> getLogos() {
        // A read-only wrapper over the live list, so later loads and deletes show through it.
        return Collections.unmodifiableList(logos);
    }

    public void loadLogos(List<String> absolutePaths) {
        // loadTask is cleared only in onLogosLoaded, so a second call before the first result
        // arrives throws.
        if (loadTask != null) {
            throw new IllegalStateException("Model is already loading logos");
        }
        // Empty input starts no task, so neither showLoading nor onLogosLoaded is sent.
        if (absolutePaths.isEmpty()) {
            return;
        }

        loadTask = new LogoLoadTask();
        loadTask.execute(absolutePaths);
        // Runs after the task is assigned, so isLoading() already returns true when the listener
        // refreshes.
        if (listener != null) {
            listener.showLoading();
        }
    }

    @Override
    public void deleteLogo(String path) {
        // Removal is by equals; a path not in the list is still added to the deleted set and
        // persisted.
        logos.remove(path);
        deletedPaths.add(path);
        // The whole set is written back on every delete.
        PreferenceUtils.putStringSet(context, "LOGO_MODEL_DELETE_LIST_KEY", deletedPaths);

        if (listener != null) {
            listener.onLogosDeleted(Collections.singletonList(path));
        }
    }

    @Override
    public boolean isLoading() {
        return loadTask != null;
    }

    @Override
    public void setListener(LogoModelListener listener) {
        this.listener = listener;
    }

    public void clearDeleted() {
        // Delete failures are not checked, and the set is cleared anyway, so a file that could not
        // be removed is listed again by the next constructor.
        for (String path : deletedPaths) {
            File f = new File(path);
            f.delete();
        }
        deletedPaths.clear();
        PreferenceUtils.putStringSet(context, "LOGO_MODEL_DELETE_LIST_KEY", Collections.<String>emptySet());
    }

    private class LogoLoadTask
            extends AsyncTask<List<String>, Void, List<String>> {

        @Override
        protected List<String> doInBackground(List<String>... params) {
            // Only params[0] is used, which matches the single list passed by loadLogos.
            return scaleLogos(params);
        }

        @Override
        protected void onPostExecute(List<String> resultPaths) {
            // onPostExecute runs on the main thread, so logos and loadTask change only there.
            onLogosLoaded(resultPaths);
        }

        protected List<String> scaleLogos(List<String>... params) {
            List<String> absolutePaths = params[0];
            String newPath;
            List<String> resultPaths = new ArrayList<>();
            for (String path : absolutePaths) {
                newPath = saveScaled(path);
                if (newPath != null) {
                    resultPaths.add(newPath);
                }
            }

            return resultPaths;
        }

        protected void onLogosLoaded(List<String> resultPaths) {
            // The thumbnails are put first in input order; images that failed are missing, so the
            // result may be shorter than the input or empty.
            logos.addAll(0, resultPaths);
            loadTask = null;
            if (listener != null) {
                listener.onLogosLoaded(resultPaths);
            }
        }

        // Saves scaled image on file system
        // and returns the path to new file on success, otherwise returns null
        private String saveScaled(String absolutePath) {

            BitmapFactory.Options options = new BitmapFactory.Options();

            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(absolutePath, options);
            options.inSampleSize = calculateSampleSize(options, thumbnailSize);

            options.inJustDecodeBounds = false;
            Bitmap source = BitmapFactory.decodeFile(absolutePath, options);
            if (source == null) {
                return null;
            }

            boolean isWide = source.getWidth() >= source.getHeight();
            // The longer side sets the ratio. For a 1600x900 image with thumbnailSize 256, a
            // sample size of 2 decodes it at 800x450, the ratio is 800/256 = 3.125, and the result
            // is 256x144. Smaller images get a ratio below 1 and are scaled up.
            float ratio = (float) (isWide ? source.getWidth() : source.getHeight()) / thumbnailSize;
            Bitmap scaled = Bitmap.createScaledBitmap(source,
                    (int) Math.rint((float) source.getWidth() / ratio),
                    (int) Math.rint((float) source.getHeight() / ratio),
                    true
            );

            // createScaledBitmap may return the source itself, and recycling it then would destroy
            // the bitmap about to be saved.
            if (source != scaled) {
                source.recycle();
            }

            String resultName = null;
            try {
                try {
                    File file;
                    do {
                        // The random hex name is retried until no file of that name exists.
                        file = new File(directory, Long.toHexString(Double.doubleToLongBits(Math.random())) + ".png");
                    }
                    while (file.exists());
                    FileOutputStream fos = new FileOutputStream(file);
                    // resultName stays null unless compress reports success, so the caller drops
                    // this image.
                    if (scaled.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        resultName = file.getAbsolutePath();
                    }
                    fos.close();
                }
                catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            finally {
                // Recycled on every path, including after an IOException.
                scaled.recycle();
            }
            return resultName;
        }

        /**
         * Returns the largest power of two that keeps both halved dimensions at or above
         * thumbnailSize. For 1600x900 and 256, the halves are 800x450: at 1 both are at least 256,
         * so the value becomes 2; at 2 they are 400x225, and 225 < 256 stops the loop, giving 2.
         */
        private int calculateSampleSize(BitmapFactory.Options options, int thumbnailSize) {
            // Raw height and width of image
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;

            // An image no larger than thumbnailSize in both dimensions decodes at full size.
            if (height > thumbnailSize || width > thumbnailSize) {
                int halfHeight = height / 2;
                int halfWidth = width / 2;

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / inSampleSize) >= thumbnailSize
                        && (halfWidth / inSampleSize) >= thumbnailSize) {
                    inSampleSize *= 2;
                }
            }

            return inSampleSize;
        }

    }

}
