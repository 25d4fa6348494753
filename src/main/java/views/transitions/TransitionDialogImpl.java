/*
 * Binds TransitionDialog's view fields and its click, touch and toggle handlers to the inflated
 * transition_window layout through the androidannotations notifier. onCreate registers this
 * fragment with its own notifier; onViewCreated fires that notifier, which calls onViewChanged to
 * look up each view by id, attach handlers and finally run setupListeners. onDestroyView clears
 * every view reference so the fragment holds no views between destruction and the next binding.
 */
package views.transitions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.pritetia.mobile.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransitionDialogImpl extends TransitionDialog implements HasViews, OnViewChangedListener {

    /*
     *         Fields
     */

    private View rootView;
    /**
     * Per-instance notifier: listeners registered while it is installed are called back only when
     * this fragment's view is created.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();


    /*
     *         Injection
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so inject registers on it, then restores the previous
        // global notifier so other classes keep theirs.
        OnViewChangedNotifier last = OnViewChangedNotifier.replaceNotifier(helper);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(last);
    }


    /*
     *         HasViews
     */

    @Override
    @SuppressWarnings({"TypeParameterUnusedInFormals", "unchecked"})
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // null-checks the views before wiring them.
        return rootView == null ? null : (T)rootView.findViewById(id);
    }


    /*
     *         Fragment
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the layout without attaching it to container, leaving the
        // fragment system to add it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.transition_window, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

         // Clearing the fields drops the destroyed view hierarchy; the next onViewCreated binds
         // them again.
         rootView = null;

         window = null;
         dialog = null;
         background = null;
         clipLengthText = null;
         beginModeText = null;
         beginExpandToggle = null;
         beginGroup = null;
         endModeText = null;
         endExpandToggle = null;
         endGroup = null;
         beginHeader = null;
         endHeader = null;
    }


    /*
     *         Private
     */

    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }


    /*
     *         Internal
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Triggers onViewChanged with this fragment as finder, after rootView is set so lookups
        // succeed and before onActivityCreated, which uses the bound fields.
        helper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        window = finder.internalFindViewById(R.id.window);
        dialog = finder.internalFindViewById(R.id.dialog);
        background = finder.internalFindViewById(R.id.background);
        clipLengthText = finder.internalFindViewById(R.id.text_clip_length);
        beginModeText = finder.internalFindViewById(R.id.text_begin_mode);
        beginExpandToggle = finder.internalFindViewById(R.id.toggle_begin_expand);
        beginGroup = finder.internalFindViewById(R.id.rad_group_begin);
        endModeText = finder.internalFindViewById(R.id.text_end_mode);
        endExpandToggle = finder.internalFindViewById(R.id.toggle_end_expand);
        endGroup = finder.internalFindViewById(R.id.rad_group_end);
        beginHeader = finder.internalFindViewById(R.id.begin_header);
        endHeader = finder.internalFindViewById(R.id.end_header);

        // The buttons are only wired here, so they need no fields.
        View okButton = finder.internalFindViewById(R.id.btn_ok);
        View cancelButton = finder.internalFindViewById(R.id.btn_cancel);

        if (beginHeader != null) {
            beginHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleBeginExpand();
                }
            });
        }
        if (endHeader != null) {
            endHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleEndExpand();
                }
            });
        }
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOkClicked();
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelClicked();
                }
            });
        }
        if (window != null) {
            window.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return handleWindowTouch();
                }
            });
        }
        if (beginExpandToggle != null) {
            beginExpandToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onBeginExpandChanged(buttonView, isChecked);
                }
            });
        }
        if (endExpandToggle != null) {
            endExpandToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onEndExpandChanged(buttonView, isChecked);
                }
            });
        }

        // Runs last because it uses beginGroup, endGroup and window without null checks.
        setupListeners();
    }
}
