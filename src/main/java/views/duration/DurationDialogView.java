package views.duration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritetia.mobile.Utils.view.BoardSeekBar;
import com.pritetia.mobile.app.R;

import org.a.a.b.c_2;

public final class DurationDialogView extends DurationDialog
        implements org.a.a.b.a_2, org.a.a.b.b_2 {

    public static Builder builder() { return new Builder(); }

    @Override
    public final void a(org.a.a.b.a_2 viewFinder) {
        this.container = (ViewGroup) viewFinder.a(R.id.window);
        this.dialogView = viewFinder.a(R.id.dialog);
        this.backgroundView = viewFinder.a(R.id.background);
        this.seekBar = (BoardSeekBar) viewFinder.a(R.id.seekbar_duration);
        this.clipDurationText = (TextView) viewFinder.a(R.id.text_clip_duration);
        this.minDurationText = (TextView) viewFinder.a(R.id.min_duration_text);
        this.maxDurationText = (TextView) viewFinder.a(R.id.max_duration_text);
        View viewButtonConfirm = viewFinder.a(R.id.button_confirm);
        View viewButtonCancel = viewFinder.a(R.id.button_cancel);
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
        if (null != container) {
            container.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) { onCancel(); }
            });
        }
        setupViews();
    }

    private View rootView;
    private final c_2 binder = new c_2();

    @Override
    public final <T extends View> T a(int id) {
        return null == rootView ? null : rootView.findViewById(id);
    }

    @Override
    public final void a(Bundle savedInstanceState) {
        c_2 lastBinder = c_2.a(binder);
        attachBinder(savedInstanceState);
        super.a(savedInstanceState);
        c_2.a(lastBinder);
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.a(inflater, container, savedInstanceState);
        if (null == rootView) {
            this.rootView = inflater.inflate(R.layout.duration_window, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void h() {
        super.h();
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
        c_2.a((org.a.a.b.b_2) this);
    }

    @Override
    public final void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        binder.a((org.a.a.b.a_2) this);
    }

    public static class Builder extends org.a.a.a.b_2<Builder, DurationDialog> {
        public DurationDialog a() {
            final DurationDialogView fragment = new DurationDialogView();
            fragment.g(a);
            return fragment;
        }
    }
}
