package com.pritetia.mobile.gallery.folderview;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.s;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetia.mobile.Utils.BackPressHandler;
import com.pritetia.mobile.Utils.Toaster;
import com.pritetia.mobile.Utils.animation.AnimatorEndAdapter;
import com.pritetia.mobile.Utils.list.ListUtils;
import com.pritetia.mobile.Utils.view.TooltipView;
import com.pritetia.mobile.gallery.GalleryFactory;
import com.pritetia.mobile.gallery.R;
import com.pritetia.mobile.gallery.contract.presenter.FolderCallback;
import com.pritetia.mobile.gallery.contract.view.GalleryView;
import com.pritetia.mobile.gallery.dialog.DeleteConfirmDialog;
import com.pritetia.mobile.gallery.main.folder.GridSpacingDecoration;
import com.pritetia.mobile.gallery.main.items.GalleryAdapter;
import com.pritetia.mobile.gallery.main.items.GridSpacingItemDecoration;
import com.pritetia.mobile.gallery.model.Album;
import com.pritetia.mobile.gallery.model.GalleryAction;
import com.pritetia.mobile.gallery.model.GalleryImage;
import com.pritetia.mobile.gallery.modules.folder.contract.FolderView;
import com.pritetia.mobile.gallery.modules.folder.view.FolderContentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Gallery screen showing device photos by items and by folders.
 */
public class GalleryFragment extends Fragment implements BackPressHandler,
        GalleryView, com.pritetia.mobile.gallery.main.folder.GalleryAdapter.OnItemClickListener,
        GalleryAdapter.SelectionListener {

    private static final String DELETE_DIALOG_TAG = "ITEM_DELETE_DIALOG_TAG";
    private static final String ARGUMENT_GALLERY_MODE = "ARGUMENT_GALLERY_MODE";

    private GalleryFactory component;
    private GalleryAdapter gridAdapter;
    private com.pritetia.mobile.gallery.main.folder.GalleryAdapter folderAdapter;
    View helpContainer;
    TextView helpTitle;
    TextView helpContent;
    RecyclerView itemRecyclerView;
    RecyclerView folderRecyclerView;
    View completeButton;
    TextView completeTitle;
    TextView completeSubTitle;
    ProgressBar progressBar;
    TooltipView tooltipView;
    TabLayout tabLayout;
    ViewPager viewPager;
    FolderContentView folderContentView;
    private FolderCallback presenter;
    private GalleryStrings labels;
    private Animator completeAnimator;
    private boolean completeShown;
    Menu menu;
    private Animator folderAnimator;
    private View actionBarView;
    private int screenWidth;
    private boolean folderMode = false;

    /**
     * Creates new gallery screen
     *
     * @param action - gallery mode
     * @return fragment
     */
    public static GalleryFragment newInstance(final GalleryAction action) {
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_GALLERY_MODE, action);

        GalleryFragment fragment = new GalleryFragmentImpl();
        fragment.g(args);
        return fragment;
    }

    @Override
    public void a(final Context context) {
        super.a(context);

        GalleryAction action = (GalleryAction) L()
                .getSerializable(ARGUMENT_GALLERY_MODE);
        component = new GalleryFactory(action);
        presenter = component.createGalleryPresenter(this);
        labels = component.createMediaStorage();
    }

    @Override
    public void e() {
        super.e();

        component.release();
    }

    @Override
    public void f() {
        super.f();
        if(folderMode)
            showSelectionActionBar();
        else
            restoreActionBar();
    }

    @Override
    public void ad() {
        Toaster.cancelAll();
        super.ad();
    }

    @Override
    public void u_() {
        resetActionBar();
        super.u_();
    }

    @Override
    public void h() {
        super.h();

        if (completeAnimator != null)
            completeAnimator.cancel();

        if (folderAnimator != null)
            folderAnimator.cancel();

        gridAdapter.setListener(null);
        gridAdapter.release();

        folderAdapter.onItemSelected(null);
        folderAdapter.release();

        folderContentView.refresh();

        presenter.release();
        presenter.detachView();
        presenter = null;
    }

    void complete() {
        if (completeAnimator == null)
            presenter.onComplete();
    }

    @Override
    public boolean onBackPressed() {
        presenter.onBackPressed();
        return true;
    }

    @Override
    public void onPhotoClick(final GalleryImage photo, final boolean selected) {
        presenter.onPhotoClick(photo, selected);
    }

    @Override
    public void onPhotoLongClick(final GalleryImage photo) {
        presenter.onPhotoLongClick(photo);
    }

    @Override
    public void onFolderSelected(final Album folder) {
        presenter.onFolderSelected(folder);
    }

    @Override
    public void onDeleteRequested(GalleryImage image) {
        presenter.onDeleteRequested(image);
    }

    void setupViews() {
        completeTitle.setText(labels.startButtonTitle);

        gridAdapter = component.createMediaLoader(getContext());
        gridAdapter.setListener(this);

        folderAdapter= component.createThumbnailLoader(getContext());

        setupFolderList();

        final Display display = O().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;

        folderContentView.setTranslationX(screenWidth);

        viewPager.setAdapter(new GalleryPagerAdapter());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.a(0).a(P().getString(labels.tabItemsLabel));
        tabLayout.a(1).a(P().getString(labels.tabFoldersLabel));

        actionBarView = O().getLayoutInflater().inflate(R.layout.folder_action_bar, null);
        FolderHeaderView headerView = new FolderHeaderView(actionBarView);

        folderContentView.initialize(component, headerView);

        final int columnCount =
                P().getInteger(R.integer.photo_gallery_grid_column_count);

        final GridLayoutManager layoutManager =
                new GridLayoutManager(O(), columnCount);
        layoutManager.a(new GridLayoutManager.c_2() {
            @Override
            public int a(final int position) {
                if (gridAdapter != null) {
                    final int type = gridAdapter.a(position);
                    switch (type) {
                        case 1:
                            return layoutManager.b();
                        case 2:
                            return 1;
                    }
                }
                return 1;
            }
        });
        itemRecyclerView.setLayoutManager(layoutManager);
        itemRecyclerView.a(new GridSpacingItemDecoration(
                P().getDimensionPixelSize(R.dimen.gallery_group_header_space_horizontal),
                P().getDimensionPixelSize(R.dimen.gallery_group_header_space_vertical),
                P().getDimensionPixelSize(R.dimen.gallery_photo_preview_spacing)
        ));
        itemRecyclerView.setAdapter(gridAdapter);
        itemRecyclerView.setItemAnimator(null);
        itemRecyclerView.setClipToPadding(false);

        final int listHeight =
                P().getInteger(R.integer.photo_gallery_grid_approximate_row_count)
                        * columnCount;

        final RecyclerView.o pool =
                itemRecyclerView.getRecycledViewPool();
        pool.a(2, listHeight);

        // Pre-fill the pool with item holders
        for (int i = 0; i < listHeight; i++) {
            final RecyclerView.x
                    holder = gridAdapter.b(itemRecyclerView, 2);
            pool.a(holder);
        }

        tooltipView.setMessage(labels.tooltipContent);
        tooltipView.setListener(new TooltipView.OnCloseListener() {
            @Override
            public void onClose() {
                presenter.onTooltipClosed();
            }
        });

        presenter.attachView(this);
    }

    @Override
    public void a(Menu menu, MenuInflater menuInflater) {
        super.a(menu, menuInflater);
        this.menu.findItem(R.id.menu_cancel).setVisible(!folderMode);
    }

    void cancel() {
        presenter.onBackPressed();
    }

    @Override
    public void setLoading(final boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setEmpty(final boolean empty) {
        tooltipView.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setItems(final List<GalleryImage> items) {
        gridAdapter.setSelectedItems(items);
        folderAdapter.setSelectedItems(items);
        completeSubTitle.setText(P().getString(R.string.gallery_button_complete_content, items.size()));
        folderContentView.updateIndent(items.size());
    }

    @Override
    public void setSelection(final Set<GalleryImage> noPreviewItems) {
        gridAdapter.setNoPreviewItems(noPreviewItems);
        folderAdapter.setPendingItems(noPreviewItems);
    }

    @Override
    public void addSelection(final Set<GalleryImage> corruptedItems) {
        gridAdapter.setCorruptedItems(corruptedItems);
        folderAdapter.setExcludedItems(corruptedItems);
    }

    @Override
    public void setEnabled(final boolean complete) {
        animateCompleteButton(complete);
    }

    @Override
    public void showHelp(final boolean visible) {
        helpContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        helpTitle.setText(labels.helpTitle);
        helpContent.setText(labels.helpContent);
    }

    private void setupFolderList() {
        final int columnCount = P().getInteger(R.integer.photo_gallery_grid_column_count);
        final GridLayoutManager manager = new GridLayoutManager(O(), columnCount);

        folderAdapter.onItemSelected(this);
        folderRecyclerView.setLayoutManager(manager);
        final GridSpacingDecoration decoration = new GridSpacingDecoration(
                P().getDimension(R.dimen.folder_gallery_padding)
        );
        folderRecyclerView.a(decoration);
        folderRecyclerView.setItemAnimator(null);
        folderRecyclerView.setClipToPadding(false);
    }

    private void animateCompleteButton(final boolean complete) {
        if (completeShown == complete)
            return;

        completeShown = complete;

        if (completeAnimator != null)
            completeAnimator.cancel();

        completeAnimator = complete
                ? createCompleteSlideIn() : createCompleteSlideOut();

        completeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {}

            @Override
            public void onAnimationEnd(final Animator animation) {
                if (completeAnimator == animation)
                    completeAnimator = null;
            }

            @Override
            public void onAnimationCancel(final Animator animation) {}

            @Override
            public void onAnimationRepeat(final Animator animation) { }
        });

        completeAnimator.start();
    }

    private Animator createCompleteSlideIn() {
        final Animator completeAnim = AnimatorInflater
                .loadAnimator(getContext(), R.animator.gallery_complete_button_slide_in_anim);
        completeAnim.setTarget(completeButton);

        completeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                int bottomIndent =
                        (int) P().getDimension(R.dimen.gallery_content_indent);
                setListBottomPadding(bottomIndent);
            }

            @Override
            public void onAnimationEnd(final Animator animation) {}

            @Override
            public void onAnimationCancel(final Animator animation) {}

            @Override
            public void onAnimationRepeat(final Animator animation) {}
        });

        return completeAnim;
    }

    private Animator createCompleteSlideOut() {
        final Animator completeAnim = AnimatorInflater
                .loadAnimator(getContext(), R.animator.gallery_complete_button_slide_out_anim);
        completeAnim.setTarget(completeButton);

        final ValueAnimator listIndentAnim = (ValueAnimator) AnimatorInflater
                .loadAnimator(getContext(), R.animator.gallery_content_remove_indent_anim);
        listIndentAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                final int padding = (int) animation.getAnimatedValue();
                setListBottomPadding(padding);
            }
        });
        listIndentAnim.setTarget(this);

        final AnimatorSet set = new AnimatorSet();
        set.play(completeAnim).with(listIndentAnim);
        return set;
    }

    @Override
    public void appendItems(List<Album> folders) {
        List<GalleryImage> items = new ArrayList<>();
        for (Album folder : folders) {
            items.addAll(folder.getItems());
        }
        gridAdapter.setSections(ListUtils.groupSections(getContext(), items, new ListUtils.IdProvider<GalleryImage>() {
            @Override
            public long getId(final GalleryImage item) {
                return item.id;
            }
        }));

        List<Album> sortedFolders = new ArrayList<>(folders);
        Collections.sort(sortedFolders, new Comparator<Album>() {
            @Override
            public int compare(final Album lhs, final Album rhs) {
                return Float.compare(rhs.getLatestTimestamp(), lhs.getLatestTimestamp());
            }
        });

        folderAdapter.setFolders(sortedFolders);
        folderRecyclerView.setAdapter(folderAdapter);
    }

    @Override
    public void show2() {
        Toaster.makeText(getContext(), labels.corruptedMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hide() {
        if (R().a(DELETE_DIALOG_TAG) == null) {
            DeleteConfirmDialog dialog = new DeleteConfirmDialog();
            Bundle args = new Bundle();
            args.putInt("ARGUMENT_DIALOG_TITLE", labels.deleteTitle);
            args.putInt("ARGUMENT_DIALOG_MESSAGE", labels.deleteMessage);
            dialog.g(args);
            dialog.setListener(new DeleteConfirmDialog.Listener() {
                @Override
                public void onConfirm() {
                    presenter.onDeleteConfirmed();
                }

                @Override
                public void onCancel() {
                    presenter.onDeleteCancelled();
                }
            });

            s transaction = R().a();
            transaction.a(dialog, DELETE_DIALOG_TAG);
            transaction.f();
        }
    }

    @Override
    public void clearSelection() {
        Toaster.makeText(getContext(), labels.processingMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public FolderView createTransition(Transition transition) {
        if(viewPager.getCurrentItem() != 1)
            viewPager.a(1, false);

        folderMode = true;
        showSelectionActionBar();
        folderContentView.attach();
        startFolderAnimation(transition);
        return folderContentView;
    }

    @Override
    public void finish() {
        restoreActionBar();
        hideFolder();
        folderContentView.detach();
        folderMode = false;
    }

    private void startFolderAnimation(Transition transition) {
        if(folderAnimator != null)
            folderAnimator.cancel();
        folderAnimator = createFolderAnimator(transition);
        folderAnimator.start();
    }

    private void hideFolder() {
        if(folderAnimator != null)
            folderAnimator.cancel();
        folderAnimator = createFolderSlideOut();
        folderAnimator.addListener(new AnimatorEndAdapter(new AnimatorEndAdapter.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                folderContentView.clearContent();
            }
        }));
        folderAnimator.start();
    }

    private Animator createFolderAnimator(Transition transition) {
        switch (transition) {
            case SLIDE:
                AnimatorSet slideAnimator = new AnimatorSet();
                slideAnimator.playTogether(ObjectAnimator.ofFloat(folderContentView, "alpha", 1).setDuration(0),
                        ObjectAnimator.ofFloat(folderContentView, "TranslationX", folderContentView.getX(), 0));
                return slideAnimator;
            case FADE:
                AnimatorSet fadeAnimator = new AnimatorSet();
                fadeAnimator.playTogether(ObjectAnimator.ofFloat(folderContentView, "alpha", 0, 1),
                        ObjectAnimator.ofFloat(folderContentView, "TranslationX", 0).setDuration(0));
                return fadeAnimator;
            default:
                throw new IllegalStateException("Can't handle the animation mode");
        }
    }

    private Animator createFolderSlideOut() {
        return ObjectAnimator.ofFloat(
                folderContentView,
                "TranslationX",
                folderContentView.getX(),
                screenWidth);
    }

    private void setListBottomPadding(final int padding) {
            itemRecyclerView.setPadding(
                    itemRecyclerView.getPaddingLeft(),
                    itemRecyclerView.getPaddingTop(),
                    itemRecyclerView.getPaddingRight(),
                    padding);
            itemRecyclerView.invalidate();

            folderRecyclerView.setPadding(
                    folderRecyclerView.getPaddingLeft(),
                    folderRecyclerView.getPaddingTop(),
                    folderRecyclerView.getPaddingRight(),
                    padding);
            folderRecyclerView.invalidate();
    }

    private void restoreActionBar(){
        ((android.support.v7.app.c_2) O()).k().c(false);
        ((android.support.v7.app.c_2) O()).k().b(true);

        ((android.support.v7.app.c_2) O()).k().b(labels.forMode);
        if (menu != null)
            menu.findItem(R.id.menu_cancel).setVisible(true);
    }

    private void showSelectionActionBar(){
        ((android.support.v7.app.c_2) O()).k().b(false);
        ((android.support.v7.app.c_2) O()).k().c(true);
        ((android.support.v7.app.c_2) O()).k().a(actionBarView);
        if (menu != null)
            menu.findItem(R.id.menu_cancel).setVisible(false);
    }

    private void resetActionBar(){
        ((android.support.v7.app.c_2) O()).k().b(false);
        ((android.support.v7.app.c_2) O()).k().c(false);
    }

}
