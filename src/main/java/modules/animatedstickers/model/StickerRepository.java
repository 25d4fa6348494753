/*
 * Model that starts copying all catalog stickers as soon as it is constructed and keeps the result
 * as a list of Sticker entries. onLoaded arrives on the thread that built the repository, clears
 * the loader and notifies the listener; until then isReady() is false and getStickers() throws.
 */
package modules.animatedstickers.model;

import android.content.res.Resources;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import modules.animatedstickers.contract.StickersModel;

public class StickerRepository implements StickersModel, StickerLoader.Listener {

    private StickerLoader loader;
    private StickersModel.ModelListener listener;
    private List<Sticker> stickers;

    public StickerRepository(Resources resources, String storagePath) {
        File storageDir = new File(storagePath);
        // mkdir creates only the last path segment; if the parent is missing or the path is a
        // file, the check below throws before any thread starts.
        storageDir.mkdir();
        if (!storageDir.isDirectory()) {
            throw new IllegalArgumentException("argument must be a path to directory");
        }
        loader = new StickerLoader(resources, storageDir, ".png", collectIds(), this);
        loader.start();
    }

    @Override
    public void onLoaded(List<StickerLoader.LoadedSticker> loadedStickers) {
        loader = null;
        stickers = matchStickers(loadedStickers);
        if (listener != null) {
            listener.onModelChanged();
        }
    }

    @Override
    public void setListener(ModelListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        return stickers != null;
    }

    @Override
    public void cancel() {
        if (loader != null) {
            loader.cancel();
        }
        loader = null;
    }

    @Override
    public List<Sticker> getStickers() {
        if (stickers == null) {
            throw new IllegalStateException("Model is not ready yet");
        }
        return Collections.unmodifiableList(stickers);
    }

    /**
     * Walks the catalog in order and keeps only specs whose resource was copied, so a failed copy
     * drops that sticker: if the third of seven fails, the list has six entries and later
     * positions shift down by one.
     */
    private static List<Sticker> matchStickers(List<StickerLoader.LoadedSticker> loadedStickers) {
        List<Sticker> stickers = new ArrayList<>();
        for (StickerSpec spec : StickerCatalog.getSpecs()) {
            for (StickerLoader.LoadedSticker loaded : loadedStickers) {
                if (spec.iconRes == loaded.id) {
                    stickers.add(new Sticker(spec.name, spec.previewRes, loaded.path));
                }
            }
        }
        return stickers;
    }

    private static List<Integer> collectIds() {
        List<Integer> ids = new ArrayList<>();
        for (StickerSpec spec : StickerCatalog.getSpecs()) {
            ids.add(spec.iconRes);
        }
        return ids;
    }
}
