/*
 * Shows one category's tracks as a page, in a vertical RecyclerView with a message view for an
 * empty list. The tracksList and emptyView fields are assigned by a subclass after inflation.
 * setUp must run after that and before any of the forwarding setters, since those dereference
 * adapter. Row events from TrackAdapter pass up through this view to the attached
 * CategoryPageListener. Playback, track and download updates go the other way, down to the
 * adapter.
 */
package com.pritetia.mobile.audioscreen.view.category.page;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pritetia.mobile.audioscreen.AudioScreenResources;
import com.pritetia.mobile.audioscreen.contract.AudioView.PlaybackState;
import com.pritetia.mobile.audioscreen.category2.AudioTrack;

import java.util.List;
import java.util.Map;

class CategoryPageView extends FrameLayout implements TrackAdapter.Listener {
    /**
     * Package-visible, like emptyView, so the injecting subclass can assign it from the inflated
     * layout.
     */
    RecyclerView tracksList;
    View emptyView;
    interface CategoryPageListener {
        void onTrackSelected(final AudioTrack track);
        void onPlayCategory();
        void onShuffleCategory();
        void onTrackFavoriteToggled(final AudioTrack track);
        void onTrackMoreClicked(final AudioTrack track);
        void onTrackDeleteRequested(final AudioTrack track);
    }

    private TrackAdapter adapter;
    private CategoryPageListener listener;

    /**
     * -1 until the pager adapter assigns the id of the category this page currently shows.
     */
    private int categoryId = -1;

    CategoryPageView(Context context) {
        this(context, null);
    }

    CategoryPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    CategoryPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Passing this as the root attaches the inflated children directly to this FrameLayout.
        LayoutInflater.from(context).inflate(AudioScreenResources.layout.view_page_category, this);
    }

    void setUp() {
        tracksList.setLayoutManager(new LinearLayoutManager(null, LinearLayout.VERTICAL, false));
        adapter = new TrackAdapter(this);
        tracksList.setAdapter(adapter);

        // disable change animations
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) tracksList.getItemAnimator();
        // The cast relies on the RecyclerView's default item animator being a SimpleItemAnimator.
        itemAnimator.setSupportsChangeAnimations(false);
    }

    @Override
    public void onTrackSelected(AudioTrack track) {
        // While the page sits in the pager adapter's pool its listener is null, and these first
        // three callbacks then do nothing.
        if (listener != null) {
            listener.onTrackSelected(track);
        }
    }

    @Override
    public void onPlayCategory() {
        if (listener != null) {
            listener.onPlayCategory();
        }
    }

    @Override
    public void onShuffleCategory() {
        if (listener != null) {
            listener.onShuffleCategory();
        }
    }

    @Override
    public void onTrackFavoriteToggled(AudioTrack track) {
        listener.onTrackFavoriteToggled(track);
    }

    @Override
    public void onTrackMoreClicked(AudioTrack track) {
        listener.onTrackMoreClicked(track);
    }

    @Override
    public void onTrackDeleteRequested(AudioTrack track) {
        listener.onTrackDeleteRequested(track);

    }

    void setListener(CategoryPageListener listener) {
        this.listener = listener;
    }

    public void setPlayingTrack(final AudioTrack track, long duration) {
        adapter.setPlayingTrack(track, duration);
    }

    public void clearPlayingTrack() {
        adapter.clearPlayingTrack();
    }

    void setPlayerState(PlaybackState state) {
        adapter.setPlayerState(state);
    }

    void setPlayerDuration(long duration) {
        adapter.setPlayerDuration(duration);
    }

    void setPlayerPosition(long position) {
        adapter.setPlayerPosition(position);
    }

    /**
     * The pager adapter uses this id to match this view against the page key it returned.
     */
    void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    int getCategoryId() {
        return categoryId;
    }

    void setTracks(List<AudioTrack> tracks) {
        adapter.setTracks(tracks);
    }

    void setNoTrackMsgVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the message's space in the layout while it is hidden.
        emptyView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    void setTracklistDownloadProgress(Map<AudioTrack, Integer> progressByTrack) {
        adapter.setTracklistDownloadProgress(progressByTrack);
    }

    void setTrackDownloadProgress(AudioTrack track, int progress) {
        adapter.setTrackDownloadProgress(track, progress);
    }

    void refreshTrack(AudioTrack track) {
        adapter.refreshTrack(track);
    }

    void setTrackDeleted(AudioTrack track) {
        adapter.removeTrack(track);
    }

    private static final String LOG_TAG = "a";
}
