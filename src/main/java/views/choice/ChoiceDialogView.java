/*
 * Binds the ChoiceDialog layout to its fields and click handlers, and builds instances carrying
 * their arguments. onCreate registers this fragment with its own notifier, and onCreateView
 * inflates the layout unless the superclass supplied a view. onViewCreated then fires the
 * notifier, so onViewChanged looks up views through internalFindViewById. onDestroyView clears
 * those fields again.
 */
package views.choice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChoiceDialogView extends ChoiceDialog
        implements HasViews, OnViewChangedListener {

    public static Builder builder() { return new Builder(); }

    @Override
    public final void onViewChanged(HasViews viewFinder) {
        // A lookup yields null when the id is absent, and the null checks below then leave that
        // view without a handler. The cross button and the container both report a cancel.
        this.container = (ViewGroup) viewFinder.internalFindViewById(R.id.window);
        this.photoButton = viewFinder.internalFindViewById(R.id.button_photo);
        this.videoButton = viewFinder.internalFindViewById(R.id.button_video);
        this.crossButton = viewFinder.internalFindViewById(R.id.button_cross);
        if (null != crossButton) {
            crossButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) { onCrossClicked(); }
            });
        }
        if (null != container) {
            container.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) { onCrossClicked(); }
            });
        }
        if (null != photoButton) {
            photoButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) { onPhotoClicked(); }
            });
        }
        if (null != videoButton) {
            videoButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) { onVideoClicked(); }
            });
        }
    }

    private View rootView;
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, so lookups succeed
        // only while the view exists.
        return null == rootView ? null : rootView.findViewById(id);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around registration and super.onCreate, and the previous
        // one is then restored. This way the listener lands in this fragment's own binder, which
        // onViewCreated later fires.
        OnViewChangedNotifier lastBinder = OnViewChangedNotifier.replaceNotifier(binder);
        attachBinder(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(lastBinder);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (null == rootView) {
            this.rootView = inflater.inflate(R.layout.insert_choice_dialog, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Fields are cleared after super.onDestroyView has cancelled any running animator, and a
        // recreated view binds them afresh.
        rootView = null;
        this.container = null;
        this.photoButton = null;
        this.videoButton = null;
        this.crossButton = null;
    }

    private void attachBinder(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binder.notifyViewChanged((HasViews) this);
    }

    public static class Builder extends FragmentBuilder<Builder, ChoiceDialog> {
        public ChoiceDialog build() {
            final ChoiceDialogView fragment = new ChoiceDialogView();
            // args holds what the builder collected, here the highlight rectangle from
            // ChoiceDialog.newInstance.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
