/*
 * Binds the DurationDialog layout to its fields and click handlers, and builds instances with the
 * arguments from newInstance. onCreate registers this fragment with its own notifier, and
 * onCreateView inflates the layout unless the superclass returned a view. onViewCreated then fires
 * the notifier, so onViewChanged fills the fields through internalFindViewById. Since
 * onViewCreated precedes onActivityCreated, the container is set before the superclass waits for
 * layout; onDestroyView clears the fields again.
 */
package views.duration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritetia.mobile.Utils.view.BoardSeekBar;
import com.pritetia.mobile.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DurationDialogView extends DurationDialog
        implements HasViews, OnViewChangedListener {

    public static Builder builder() { return new Builder(); }

    @Override
    public final void onViewChanged(HasViews viewFinder) {
        this.container = (ViewGroup) viewFinder.internalFindViewById(R.id.window);
        this.dialogView = viewFinder.internalFindViewById(R.id.dialog);
        this.backgroundView = viewFinder.internalFindViewById(R.id.background);
        this.seekBar = (BoardSeekBar) viewFinder.internalFindViewById(R.id.seekbar_duration);
        this.clipDurationText = (TextView) viewFinder.internalFindViewById(R.id.text_clip_duration);
        this.minDurationText = (TextView) viewFinder.internalFindViewById(R.id.min_duration_text);
        this.maxDurationText = (TextView) viewFinder.internalFindViewById(R.id.max_duration_text);
        // The two buttons are needed only for wiring, so they are not kept in fields. An absent id
        // yields null, and its handler is skipped.
        View viewButtonConfirm = viewFinder.internalFindViewById(R.id.button_confirm);
        View viewButtonCancel = viewFinder.internalFindViewById(R.id.button_cancel);
        if (null != viewButtonConfirm) {
            viewButtonConfirm.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) { onConfirm(); }
            });
        }
        if (null != viewButtonCancel) {
            viewButtonCancel.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    DurationDialogView.this.onCancel();
                }
            });
        }
        // A click on the container reports a cancel, just as the cancel button does.
        if (null != container) {
            container.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) { onCancel(); }
            });
        }
        // Runs last, so every view that setupViews touches has been looked up. It repeats on each
        // view creation, resetting the texts and seek bar from the arguments.
        setupViews();
    }

    private View rootView;
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView has run and after onDestroyView.
        return null == rootView ? null : rootView.findViewById(id);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the registration in
        // attachBinder lands only in this fragment's binder.
        OnViewChangedNotifier lastBinder = OnViewChangedNotifier.replaceNotifier(binder);
        attachBinder(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(lastBinder);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (null == rootView) {
            this.rootView = inflater.inflate(R.layout.duration_window, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Fields are cleared after super.onDestroyView has cancelled any running animator.
        super.onDestroyView();
        rootView = null;
        this.container = null;
        this.dialogView = null;
        this.backgroundView = null;
        this.seekBar = null;
        this.clipDurationText = null;
        this.minDurationText = null;
        this.maxDurationText = null;
    }

    private void attachBinder(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binder.notifyViewChanged((HasViews) this);
    }

    public static class Builder extends FragmentBuilder<Builder, DurationDialog> {
        public DurationDialog build() {
            final DurationDialogView fragment = new DurationDialogView();
            // args carries the three durations set by newInstance.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
