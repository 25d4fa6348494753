/*
 * Binds the crop dialog's views to the fields of CropDialogFragment through the AndroidAnnotations
 * view-change notifier. During onCreate it makes its own notifier the current one so that this
 * fragment registers with it, then restores the previous notifier. onCreateView inflates the
 * crop_dialog layout if the parent returns no view. onViewCreated then fires onViewChanged, which
 * looks up every view by id, attaches the click handlers and calls setupTooltip. onDestroyView
 * drops all these references again.
 */
package modules.crop.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

final public class BoundCropDialog extends CropDialogFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous current notifier is kept in this local so it can be put back once
        // super.onCreate returns.
        OnViewChangedNotifier binder = OnViewChangedNotifier.replaceNotifier(this.binder);
        registerBinder(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(binder);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup made then yields
        // null.
        return contentView == null ? null : (T)contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is attached with attachToRoot false because the fragment manager adds
        // the returned view to the container itself.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.crop_dialog, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the parent's view fields are null, so any parent method that uses them must
        // not run until the next onViewChanged.
        contentView = null;

        cropWindow = null;
        tooltip = null;
        titleText = null;
        motionPage = null;
        photoMotionView = null;
        cutPage = null;
        cropView = null;
        cutTitleText = null;
    }

    private void registerBinder(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to this
        // instance's binder.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated and after onCreateView has set contentView, so the
        // lookups in onViewChanged can find the views.
        binder.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Any id missing from the layout leaves its field null.
        cropWindow = finder.internalFindViewById(R.id.crop_window);
        tooltip = finder.internalFindViewById(R.id.tip);
        titleText = finder.internalFindViewById(R.id.text_page_title);
        motionPage = finder.internalFindViewById(R.id.motion_page);
        photoMotionView = finder.internalFindViewById(R.id.photo_motion);
        cutPage = finder.internalFindViewById(R.id.cut_page);
        cropView = finder.internalFindViewById(R.id.cut_view);
        cutTitleText = finder.internalFindViewById(R.id.text_cut_title);

        // The click handlers are attached only when their views exist in the layout.
        View okButton = finder.internalFindViewById(R.id.button_ok);
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmCrop();
                }
            });
        }

        if (photoMotionView != null) {
            photoMotionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playMotionPreview();
                }
            });
        }

        // Called unconditionally, and setupTooltip dereferences tooltip, so the layout must
        // contain the tip view.
        setupTooltip();
    }

}
