/*
 * Wires up the pack fragment's views once its view exists. onCreate registers this fragment with
 * its own OnViewChangedNotifier and onCreateView keeps the root view. onViewCreated then fires the
 * notifier, which calls onViewChanged to look up the recycler, header, buy button, title and
 * loader into the base class fields, attach the buy and back click handlers and call
 * setupRecycler. onDestroyView clears those references again.
 */
package views.stickers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.resources.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StickerPackFragment extends StickerPackBaseFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's injector so the registration
        // in bindInjector goes to it, then put back after super.onCreate.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injector);
        bindInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int resourceId) {
        // Null before onCreateView and after onDestroyView, so lookups made at those times give
        // null fields.
        return rootView == null ? null : rootView.findViewById(resourceId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class wins; fragment_stickerpack is inflated only when it returns
        // null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stickerpack, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every view reference is dropped with the view; onViewChanged assigns them again for the
        // next view created.
        rootView = null;
        recycler = null;
        header = null;
        buyButton = null;
        titleView = null;
        loader = null;
    }

    private void bindInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(StickerPackFragment.this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow onCreateView, since onViewChanged finds every view through rootView.
        injector.notifyViewChanged(StickerPackFragment.this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.recycler = finder.internalFindViewById(R.id.recyclerView);
        this.header = finder.internalFindViewById(R.id.container_header);
        this.buyButton = finder.internalFindViewById(R.id.button_buy);
        this.titleView = finder.internalFindViewById(R.id.text_title);
        this.loader = finder.internalFindViewById(R.id.loader);

        final View backButton = finder.internalFindViewById(R.id.button_back);

        // Each handler is attached only if its view is present in the layout.
        if (buyButton != null) {
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBuyClicked();
                }
            });
        }

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClicked();
                }
            });
        }
        setupRecycler();
    }
}
