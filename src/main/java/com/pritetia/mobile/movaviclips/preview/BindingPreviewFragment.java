/*
 * Binds the preview layout's views into the view fields of PreviewFragment and moves three player
 * callbacks onto the UI thread. onCreate installs this fragment's own OnViewChangedNotifier,
 * registers the fragment as its listener, then restores the enclosing notifier. onCreateView keeps
 * the root view, and onViewCreated fires onViewChanged, which finds each view through
 * internalFindViewById, attaches click and seek listeners and calls initPlayer. onDestroyView
 * clears every bound field and raises viewDestroyed, so UI tasks that run afterwards do nothing.
 */
package com.pritetia.mobile.movaviclips.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pritetia.videoclip.movaviclips.soloop.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindingPreviewFragment extends PreviewFragment implements HasViews, OnViewChangedListener
{
    /**
     * Notifier owned by this fragment; the listener registered while it is installed in onCreate
     * is the one told in onViewCreated.
     */
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();
    /**
     * Starts true and stays true whenever no view exists; volatile so a read inside a posted task
     * sees the latest write from the lifecycle methods.
     */
    private volatile boolean viewDestroyed = true;

    private View rootView;

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null before onCreateView and after onDestroyView, and for ids not in the layout,
        // which is why onViewChanged checks views for null before attaching listeners.
        return rootView == null ? null : (T)rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The root view is kept so internalFindViewById can resolve views once the bindings are notified
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // PreviewFragment does not override onCreateView and Fragment's default returns null, so
        // the layout is inflated here.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_preview, container, false);
        }
        // Cleared only once a root view exists, so tasks posted by updatePosition and the play
        // button methods start doing work from here on.
        viewDestroyed = false;
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // The bound fields are nulled below so the fragment does not hold the destroyed view tree;
        // onViewChanged assigns them again when a new view is created.
        super.onDestroyView();

        rootView = null;

        elapsedText = null;
        durationText = null;
        titleDurationText = null;
        seekBar = null;
        playerView = null;
        playButton = null;
        messageText = null;
        stickerPane = null;
        watermarkImage = null;
        watermarkCross = null;
        saveButton = null;
        saveIcon = null;
        saveText = null;
        saveNoWatermarkButton = null;
        frameOverlay = null;
        rootLayout = null;
        // Set last; a UI task already posted checks this flag and returns without touching the
        // nulled fields.
        viewDestroyed = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier returns the previously installed notifier, which is kept here so the
        // swap can be undone after registration.
        OnViewChangedNotifier encl = OnViewChangedNotifier.replaceNotifier(this.binder);
        // Must run while binder is installed, so the registration lands on binder rather than on
        // the enclosing notifier.
        this.injectBindings(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was installed before, ending the window in which
        // registrations go to binder.
        OnViewChangedNotifier.replaceNotifier(encl);
    }

    private void injectBindings(Bundle savedInstanceState){
        // Registers on whichever notifier is currently installed, which onCreate arranges to be
        // binder.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Tells the listener registered on binder, this fragment, that the views exist; this calls
        // onViewChanged with this fragment as the finder.
        this.binder.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder)
    {
        elapsedText = finder.internalFindViewById(R.id.previewTextElapsed);
        durationText = finder.internalFindViewById(R.id.previewTextDuration);
        titleDurationText = finder.internalFindViewById(R.id.previewTitleDuration);
        seekBar = finder.internalFindViewById(R.id.previewSeekbar);
        playerView = finder.internalFindViewById(R.id.previewPlayerView);
        playButton = finder.internalFindViewById(R.id.previewPlayButton);
        messageText = finder.internalFindViewById(R.id.previewMessage);
        stickerPane = finder.internalFindViewById(R.id.previewSticker);
        watermarkImage = finder.internalFindViewById(R.id.previewWatermark);
        watermarkCross = finder.internalFindViewById(R.id.previewWatermarkCross);
        saveButton = finder.internalFindViewById(R.id.previewButtonSave);
        saveIcon = finder.internalFindViewById(R.id.previewButtonSaveImage);
        saveText = finder.internalFindViewById(R.id.previewButtonSaveText);
        saveNoWatermarkButton = finder.internalFindViewById(R.id.previewButtonSaveNoWm);
        frameOverlay = finder.internalFindViewById(R.id.frame_overlay);
        rootLayout = finder.internalFindViewById(R.id.root_view);

        View v;
        // The player container is not kept in a field; a tap anywhere on it toggles playback.
        if ((v = finder.internalFindViewById(R.id.previewPlayerLayout)) != null)
        {
            v.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View block)
                {
                    togglePlayback();
                }
            });
        }
        if (saveButton != null)
        {
            saveButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View block)
                {
                    onSaveClicked();
                }
            });
        }
        if (saveNoWatermarkButton != null)
        {
            saveNoWatermarkButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View block)
                {
                    showPremiumSale();
                }
            });
        }
        // The watermark cross and the watermark image open the same premium offer as the
        // no-watermark save button.
        if (watermarkCross != null)
        {
            watermarkCross.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View block)
                {
                    showPremiumSale();
                }
            });
        }
        if (watermarkImage != null)
        {
            watermarkImage.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View block)
                {
                    showPremiumSale();
                }
            });
        }
        if (seekBar != null)
        {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                // Progress changes during a drag are ignored; the player seeks only on release,
                // after onSeekStarted has stopped it at touch.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                    onSeekStarted(seekBar);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                    onSeekChanged(seekBar);
                }
            });
        }
        // Called after every field is bound, since initPlayer uses playerView, stickerPane and
        // frameOverlay.
        initPlayer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow enabled in PreviewFragment.onStart acts as back.
        if (item.getItemId() == android.R.id.home)
        {
            this.goBack();
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    void updatePosition(final long position)
    {
        // Runs on the UI thread and is skipped once the views are destroyed
        UiThreadExecutor.runTask("", new Runnable()
        {
            public void run()
            {
                if (!viewDestroyed)
                {
                    BindingPreviewFragment.super.updatePosition(position);
                }
            }
        }, 0L);
    }

    @Override
    void hidePlayButton()
    {
        // Same UI-thread hop and destroyed-view check as updatePosition, applied to the play
        // button fade-out; showPlayButton below does the same for the fade-in.
        UiThreadExecutor.runTask("", new Runnable()
        {
            public void run()
            {
                if (!viewDestroyed)
                {
                    BindingPreviewFragment.super.hidePlayButton();
                }
            }
        }, 0L);
    }

    @Override
    void showPlayButton()
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            public void run()
            {
                if (!viewDestroyed)
                {
                    BindingPreviewFragment.super.showPlayButton();
                }
            }
        }, 0L);
    }
}
