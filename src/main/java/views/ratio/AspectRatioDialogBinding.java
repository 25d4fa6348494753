package views.ratio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.app.R;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class AspectRatioDialogBinding extends AspectRatioDialog implements a_2, b_2 {
  private final c_2 injector = new c_2();

  private View rootView;

  @Override
  public void a(Bundle savedInstanceState) {
    c_2 oldInjectionHelper = c_2.a(injector);
    injectViews(savedInstanceState);
    super.a(savedInstanceState);
    c_2.a(oldInjectionHelper);
  }

  @Override
  public <T extends View> T a(int id) {
    return rootView == null ? null : (T) rootView.findViewById(id);
  }

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.a(inflater, container, savedInstanceState);
    if(rootView == null) {
      rootView = inflater.inflate(R.layout.aspect_ratio_window, container, false);
    }
    return rootView;
  }

  @Override
  public void h() {
    super.h();
    rootView = null;
    container = null;
    dialogView = null;
    backgroundView = null;
  }

  private void injectViews(Bundle savedInstanceState) {
    c_2.a((b_2) this);
  }

  @Override
  public void a(View view, Bundle savedInstanceState) {
    super.a(view, savedInstanceState);
    injector.a((a_2) this);
  }

  public static AspectRatioDialogBuilder animateIn() {
    return new AspectRatioDialogBuilder();
  }

  @Override
  public void a(a_2 finder) {
    container = (android.view.ViewGroup) finder.a(R.id.window);
    dialogView = finder.a(R.id.dialog);
    backgroundView = finder.a(R.id.background);
    final View view_button_cancel = finder.a(R.id.button_cancel);
    final View view_ratio_1x1 = finder.a(R.id.ratio_1x1);
    final View view_ratio_4x5 = finder.a(R.id.ratio_4x5);
    final View view_ratio_9x16 = finder.a(R.id.ratio_9x16);
    final View view_ratio_16x9 = finder.a(R.id.ratio_16x9);
    if(view_button_cancel != null) {
      view_button_cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          notifyCancelled();
        }
      });
    }
    if(container != null) {
      container.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          notifyCancelled();
        }
      });
    }
    if(view_ratio_1x1 != null) {
      view_ratio_1x1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          selectRatio1x1();
        }
      });
    }
    if(view_ratio_4x5 != null) {
      view_ratio_4x5.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          selectRatio4x5();
        }
      });
    }
    if(view_ratio_9x16 != null) {
      view_ratio_9x16.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          selectRatio9x16();
        }
      });
    }
    if(view_ratio_16x9 != null) {
      view_ratio_16x9.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          selectRatio16x9();
        }
      });
    }
  }

  public static class AspectRatioDialogBuilder extends org.a.a.a.b_2<AspectRatioDialogBuilder, AspectRatioDialog> {
    public AspectRatioDialog a() {
      AspectRatioDialogBinding fragment = new AspectRatioDialogBinding();
      fragment.g(a);
      return fragment;
    }
  }
}
