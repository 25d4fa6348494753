/*
 * Supplies one CategoryPageView per music category to a ViewPager, keying pages by category id
 * rather than position so that pages follow reordering of the list. Per-category display state
 * lives in PageState objects that outlive the views. Each update method first writes that state,
 * then pushes the change to the page only if it is attached. bindPage replays the full state onto
 * a view as it is attached. Detached views return to a pool for later instantiateItem calls, and
 * row events from attached pages are forwarded unchanged to the one CategoryPageCallback.
 */
package com.pritetia.mobile.audioscreen.view.category.page;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.audioscreen.contract.AudioView.PlaybackState;
import com.pritetia.mobile.audioscreen.category2.AudioTrack;
import com.pritetia.mobile.audioscreen.category2.MusicCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CategoryPagerAdapter extends PagerAdapter implements CategoryPageView.CategoryPageListener {

    public interface CategoryPageCallback {

        void onTrackSelected(final AudioTrack track);
        void onTrackFavoriteToggled(AudioTrack track);
        void onTrackMoreClicked(AudioTrack track);
        void onTrackDeleteRequested(AudioTrack track);
        void onPlayCategory();

        void onShuffleCategory();
    }

    /**
     * Attached views by category id; a page is present from instantiateItem until destroyItem.
     */
    private final Map<Integer, CategoryPageView> activePages = new HashMap<>();
    private final PageViewPool viewPool;
    private final CategoryPageCallback callback;

    /**
     * Holds one entry for each category in the current list and is rebuilt by setCategories. The
     * update methods expect every id they receive to have an entry; otherwise they throw a
     * NullPointerException.
     */
    private Map<Integer, PageState> pageStates = new HashMap<>();
    private List<MusicCategory> categories = new ArrayList<>();

    public CategoryPagerAdapter(Context context, CategoryPageCallback callback) {
        this.viewPool = new PageViewPool(context);
        this.callback = callback;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The category at this position decides the key; pageStates must already hold that id,
        // which setCategories ensures for every listed category.
        int categoryId = categories.get(position).id;

        CategoryPageView page = viewPool.obtain();
        page.setCategoryId(categoryId);

        PageState pageState = pageStates.get(categoryId);
        bindPage(pageState, page);

        activePages.put(categoryId, page);

        container.addView(page);
        page.setListener(this);

        // The boxed category id is the page key that destroyItem, isViewFromObject and
        // getItemPosition unpack.
        return categoryId;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object rawObject) {
        int categoryId = (int) rawObject;
        CategoryPageView page = activePages.remove(categoryId);
        container.removeView(page);
        page.setListener(null);
        viewPool.recycle(page);
    }

    @Override
    public boolean isViewFromObject(View view, Object rawObject) {
        int categoryId = (int) rawObject;
        // Matches by id, so a recycled view now showing another category is not taken for its old
        // page.
        return categoryId == ((CategoryPageView) view).getCategoryId();
    }

    @Override
    public int getItemPosition(Object rawObject) {
        int categoryId = (int) rawObject;
        // Looks the id up in the current list: a category that moved from index 2 to 0 reports 0,
        // and one no longer listed reports POSITION_NONE, so the pager destroys its page after
        // notifyDataSetChanged.
        for (int i = 0; i < categories.size(); i++) {
            MusicCategory musicCategory = categories.get(i);
            if (musicCategory.id == categoryId)
                return i;
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public void onTrackSelected(AudioTrack track) {
        callback.onTrackSelected(track);
    }

    @Override
    public void onPlayCategory() {
        callback.onPlayCategory();
    }

    @Override
    public void onShuffleCategory() {
        callback.onShuffleCategory();
    }

    @Override
    public void onTrackFavoriteToggled(AudioTrack track) {
        callback.onTrackFavoriteToggled(track);
    }

    @Override
    public void onTrackMoreClicked(AudioTrack track) {
        callback.onTrackMoreClicked(track);
    }

    @Override
    public void onTrackDeleteRequested(AudioTrack track) {
        callback.onTrackDeleteRequested(track);

    }

    public int getCategoryIdAt(int position) {
        return categories.get(position).id;
    }

    public void updatePlayingTrack(Set<Integer> categoryIds, AudioTrack track, long duration) {
        for (int categoryId : categoryIds) {
            PageState state = pageStates.get(categoryId);
            state.playingTrack = track;
            state.duration = duration;
            if (activePages.containsKey(categoryId)) {
                CategoryPageView page = activePages.get(categoryId);
                page.setPlayingTrack(track, duration);
                page.setPlayerDuration(duration);
            }
        }
    }

    public void clearPlayingTracks() {
        // Clears only the playing track; stored duration, position and player state stay as they
        // were.
        for (MusicCategory musicCategory : categories) {
            int categoryId = musicCategory.id;
            PageState state = pageStates.get(categoryId);
            state.playingTrack = null;
            if (activePages.containsKey(categoryId)) {
                activePages.get(categoryId).clearPlayingTrack();
            }
        }
    }

    public void updateDuration(Set<Integer> categoryIds, long duration) {
        for (int categoryId : categoryIds) {
            PageState state = pageStates.get(categoryId);
            state.duration = duration;
            if (activePages.containsKey(categoryId)) {
                activePages.get(categoryId).setPlayerDuration(duration);
            }
        }
    }

    public void updatePosition(Set<Integer> categoryIds, long position) {
        for (int categoryId : categoryIds) {
            PageState state = pageStates.get(categoryId);
            state.position = position;
            if (activePages.containsKey(categoryId)) {
                activePages.get(categoryId).setPlayerPosition(position);
            }
        }
    }

    public void updatePlayerState(Set<Integer> categoryIds, PlaybackState playerState) {
        for (int categoryId : categoryIds) {
            PageState state = pageStates.get(categoryId);
            state.playerState = playerState;
            if (activePages.containsKey(categoryId)) {
                activePages.get(categoryId).setPlayerState(playerState);
            }
        }
    }

    public void setCategories(List<MusicCategory> categories) {
        this.categories = categories;

        // Keeps the existing state for ids still listed and creates a default PageState for new
        // ids. States for removed ids are dropped, so a category present both before and after
        // keeps its tracks and progress.
        Map<Integer, PageState> newPageStates = new HashMap<>();
        for (MusicCategory musicCategory : this.categories) {
            int categoryId = musicCategory.id;
            if (pageStates.containsKey(categoryId)) {
                newPageStates.put(categoryId, pageStates.get(categoryId));
            } else {
                newPageStates.put(categoryId, new PageState());
            }
        }
        pageStates = newPageStates;
        // Makes the pager query getItemPosition for each attached page, so pages of removed
        // categories are destroyed.
        notifyDataSetChanged();
    }

    public void setTracks(int categooryId, List<AudioTrack> items) {
        PageState state = pageStates.get(categooryId);
        state.tracks = items;

        if (activePages.containsKey(categooryId)) {
            activePages.get(categooryId).setTracks(items);
        }
    }

    public void setNoTracksVisible(int categoryId, boolean v) {
        pageStates.get(categoryId).noTracksVisible = v;

        if (activePages.containsKey(categoryId)) {
            activePages.get(categoryId).setNoTrackMsgVisible(v);
        }
    }

    public void updateTrackDownloadProgress(AudioTrack track, Set<Integer> categoryIds, int progress) {
        for (int categoryId : categoryIds) {
            pageStates.get(categoryId).downloadProgress.put(track, progress);
            if (activePages.containsKey(categoryId)) {
                activePages.get(categoryId).setTrackDownloadProgress(track, progress);
            }
        }
    }

    /**
     * Drops the stored progress so a later bindPage no longer passes it, and asks an attached page
     * to refresh that row.
     */
    public void removeTrackDownload(AudioTrack track, Set<Integer> categoryIds) {
        for (int categoryId : categoryIds) {
            pageStates.get(categoryId).downloadProgress.remove(track);
            if (activePages.containsKey(categoryId)) {
                activePages.get(categoryId).refreshTrack(track);
            }
        }
    }

    /**
     * Only attached pages are told, since a detached category has no view to update.
     */
    public void notifyTrackDeleted(AudioTrack track, Set<Integer> categoryIds) {
        for (int categoryId : categoryIds) {
            if (activePages.containsKey(categoryId)) {
                activePages.get(categoryId).setTrackDeleted(track);
            }
        }
    }

    /**
     * Replays every stored field onto a newly obtained or recycled view, overwriting what the view
     * showed for its previous category. The explicit clearPlayingTrack covers a view whose
     * previous category had a playing track.
     */
    private void bindPage(PageState state, CategoryPageView page) {
        page.setTracks(state.tracks);
        page.setNoTrackMsgVisible(state.noTracksVisible);

        if (state.playingTrack != null) {
            page.setPlayingTrack(state.playingTrack, state.duration);
        } else {
            page.clearPlayingTrack();
        }

        page.setPlayerPosition(state.position);
        page.setPlayerState(state.playerState);
        page.setTracklistDownloadProgress(state.downloadProgress);
    }

    /**
     * Defaults for a new category: no tracks, no playing track, position and duration 0, paused,
     * and the empty message hidden.
     */
    private static final class PageState {
        AudioTrack playingTrack;
        long position;
        long duration;
        List<AudioTrack> tracks = new ArrayList<>();
        Map<AudioTrack, Integer> downloadProgress = new ArrayMap<>();
        boolean noTracksVisible = false;
        PlaybackState playerState = PlaybackState.PAUSE;
    }

    private static final class PageViewPool {

        private final List<CategoryPageView> recycled = new ArrayList<>();
        private final Context context;

        PageViewPool(Context context) {
            this.context = context;
        }

        /**
         * Takes the oldest recycled view first and builds a new injected view only when the pool
         * is empty; the pool has no size limit.
         */
        CategoryPageView obtain() {
            if (recycled.size() > 0) {
                return recycled.remove(0);
            } else {
                return InjectedCategoryPageView.create(context);
            }
        }

        void recycle(CategoryPageView v) {
            recycled.add(v);
        }
    }

    private static final String LOG_TAG = "c";
}
