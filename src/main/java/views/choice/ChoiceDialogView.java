package views.choice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.app.R;

import org.a.a.b.c_2;

public final class ChoiceDialogView extends ChoiceDialog
        implements org.a.a.b.a_2, org.a.a.b.b_2 {

    public static Builder builder() { return new Builder(); }

    @Override
    public final void a(org.a.a.b.a_2 viewFinder) {
        this.container = (ViewGroup) viewFinder.a(R.id.window);
        this.photoButton = viewFinder.a(R.id.button_photo);
        this.videoButton = viewFinder.a(R.id.button_video);
        this.crossButton = viewFinder.a(R.id.button_cross);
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
            this.rootView = inflater.inflate(R.layout.insert_choice_dialog, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void h() {
        super.h();
        rootView = null;
        this.container = null;
        this.photoButton = null;
        this.videoButton = null;
        this.crossButton = null;
    }

    private void attachBinder(Bundle savedInstanceState) {
        c_2.a((org.a.a.b.b_2) this);
    }

    @Override
    public final void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        binder.a((org.a.a.b.a_2) this);
    }

    public static class Builder extends org.a.a.a.b_2<Builder, ChoiceDialog> {
        public ChoiceDialog a() {
            final ChoiceDialogView fragment = new ChoiceDialogView();
            fragment.g(a);
            return fragment;
        }
    }
}
