/*
 * A subclass that supplies AspectRatioDialog's view. It inflates the aspect_ratio_window layout,
 * finds the container, panel and background, and attaches click handlers for cancel and for each
 * ratio. Binding runs through an OnViewChangedNotifier: onCreate registers this object, and
 * onViewCreated notifies it, so onViewChanged looks the views up in the root view. onDestroyView
 * drops every view reference, and the nested builder creates instances with the given arguments.
 */
package views.ratio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AspectRatioDialogBinding extends AspectRatioDialog implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private View rootView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped only for the length of onCreate, so registration goes to this
    // instance's injector; the previous notifier is put back afterwards.
    OnViewChangedNotifier oldInjectionHelper = OnViewChangedNotifier.replaceNotifier(injector);
    injectViews(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(oldInjectionHelper);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null until onCreateView has stored a root, and again after onDestroyView.
    return rootView == null ? null : (T) rootView.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if(rootView == null) {
      // attachToRoot is false because the fragment manager adds the returned view itself.
      rootView = inflater.inflate(R.layout.aspect_ratio_window, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these lets the old view hierarchy be collected while the fragment object lives on,
    // and makes later lookups return null.
    rootView = null;
    container = null;
    dialogView = null;
    backgroundView = null;
  }

  private void injectViews(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super so the view is in place; the superclass fields are assigned here, before
    // onActivityCreated uses them.
    injector.notifyViewChanged((HasViews) this);
  }

  public static AspectRatioDialogBuilder animateIn() {
    return new AspectRatioDialogBuilder();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    container = (android.view.ViewGroup) finder.internalFindViewById(R.id.window);
    dialogView = finder.internalFindViewById(R.id.dialog);
    backgroundView = finder.internalFindViewById(R.id.background);
    final View view_button_cancel = finder.internalFindViewById(R.id.button_cancel);
    final View view_ratio_1x1 = finder.internalFindViewById(R.id.ratio_1x1);
    final View view_ratio_4x5 = finder.internalFindViewById(R.id.ratio_4x5);
    final View view_ratio_9x16 = finder.internalFindViewById(R.id.ratio_9x16);
    final View view_ratio_16x9 = finder.internalFindViewById(R.id.ratio_16x9);
    // Each handler is attached only if its view exists in the inflated layout.
    if(view_button_cancel != null) {
      view_button_cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          notifyCancelled();
        }
      });
    }
    if(container != null) {
      // A tap on the outer container counts as cancel, the same as the cancel button.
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

  public static class AspectRatioDialogBuilder extends FragmentBuilder<AspectRatioDialogBuilder, AspectRatioDialog> {
    public AspectRatioDialog build() {
      // Creates the binding subclass so the views get wired; args is the bundle the builder has
      // collected.
      AspectRatioDialogBinding fragment = new AspectRatioDialogBinding();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
