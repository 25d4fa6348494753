/*
 * Drives a two-tab photo picker: one tab shows every image grouped into sections, and the other
 * shows folders. Opening a folder slides a folder content view over both tabs and puts a custom
 * action bar in place. Input from both adapters, the tooltip, the menu and the complete button
 * goes to a presenter built by the GalleryFactory. The presenter answers through the GalleryView
 * methods below, which update loading, selection, folder lists and dialogs. The factory lives from
 * onAttach to onDetach, while the views, adapters and presenter live from setupViews until
 * onDestroyView.
 */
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
import android.support.v4.app.FragmentTransaction;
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
import decoration.SpacingItemDecoration;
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

    /**
     * Tag for the delete dialog in the child fragment manager; hide() looks it up so a second
     * dialog is not stacked on the first.
     */
    private static final String DELETE_DIALOG_TAG = "ITEM_DELETE_DIALOG_TAG";
    /**
     * Argument key for the GalleryAction; onAttach reads it back, so the fragment must be built
     * through newInstance.
     */
    private static final String ARGUMENT_GALLERY_MODE = "ARGUMENT_GALLERY_MODE";

    /**
     * Built in onAttach from the GalleryAction and released in onDetach; it supplies the strings,
     * both adapters and the presenter.
     */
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
    /**
     * Created and attached at the end of setupViews and set to null in onDestroyView.
     */
    private FolderCallback presenter;
    private GalleryStrings labels;
    /**
     * Running slide of the complete button, or null once it has ended; complete() ignores taps
     * while it is non-null.
     */
    private Animator completeAnimator;
    /**
     * Last state requested for the complete button, so a repeated request for the same state does
     * nothing.
     */
    private boolean completeShown;
    /**
     * Assigned by the subclass when the options menu is created; it can still be null when the
     * action bar is switched.
     */
    Menu menu;
    /**
     * Current slide or fade of the folder content view; each new folder animation cancels the one
     * before it.
     */
    private Animator folderAnimator;
    /**
     * Custom action bar layout shown while a folder is open; it is inflated once in setupViews and
     * wrapped by FolderHeaderView.
     */
    private View actionBarView;
    /**
     * Display width in pixels, used as the off-screen translation of the folder content view.
     */
    private int screenWidth;
    /**
     * True between createTransition and finish; onStart and the options menu read it to choose the
     * bar and the cancel item's visibility.
     */
    private boolean folderMode = false;
    private View hostBar;
    private int hostBarOptions;

    /**
     * Creates new gallery screen
     *
     * @param action - gallery mode
     * @return fragment
     */
    public static GalleryFragment newInstance(final GalleryAction action) {
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_GALLERY_MODE, action);

        // Returns the subclass, which injects the view fields and the menu that this class relies
        // on.
        GalleryFragment fragment = new GalleryFragmentImpl();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // getArguments() is null unless newInstance set the arguments, so the fragment has to be
        // created there.
        GalleryAction action = (GalleryAction) getArguments()
                .getSerializable(ARGUMENT_GALLERY_MODE);
        component = new GalleryFactory(action);
        labels = component.createStrings();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Pairs with onAttach, so the factory lives exactly as long as the attachment.
        component.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // the host's bar, given back when the gallery stops
        hostBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        // The display options are saved as well, so resetActionBar in onStop can restore both the
        // view and the options.
        hostBarOptions = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().getDisplayOptions();
        // A folder still open from before the stop gets its custom bar back; otherwise the plain
        // titled bar is shown.
        if(folderMode)
            showSelectionActionBar();
        else
            restoreActionBar();
    }

    @Override
    public void onPause() {
        Toaster.cancelAll();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Hands the host's custom view and display options back while this screen is stopped.
        resetActionBar();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Animators are cancelled before the views they move are released.
        if (completeAnimator != null)
            completeAnimator.cancel();

        if (folderAnimator != null)
            folderAnimator.cancel();

        // Listeners are cleared before release, so no adapter callback reaches this fragment after
        // its views are gone.
        gridAdapter.setListener(null);
        gridAdapter.release();

        folderAdapter.setListener(null);
        folderAdapter.release();

        folderContentView.refresh();

        // onNavigateBack is called before detachView, then the reference is dropped; setupViews
        // creates a new presenter when the view is rebuilt.
        presenter.onNavigateBack();
        presenter.detachView();
        presenter = null;
    }

    void complete() {
        // A tap while the button is still sliding in or out is ignored; the field is cleared only
        // when the latest animation ends.
        if (completeAnimator == null)
            presenter.onSelectionSubmitted();
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed here, and the presenter decides what closing means.
        presenter.onCloseRequested();
        return true;
    }

    @Override
    public void onPhotoClick(final GalleryImage photo, final boolean isPreviewReady) {
        presenter.onItemSelected(photo, isPreviewReady);
    }

    @Override
    public void onPhotoLongClick(final GalleryImage photo) {
        // A long click on a photo reaches the presenter as onItemClick.
        presenter.onItemClick(photo);
    }

    @Override
    public void onFolderClicked(final Album folder) {
        presenter.openFolder(folder);
    }

    @Override
    public void onDeleteRequested(GalleryImage image) {
        // A delete request reaches the presenter as onItemLongClick.
        presenter.onItemLongClick(image);
    }

    void setupViews() {
        completeTitle.setText(labels.startButtonTitle);

        gridAdapter = component.createItemsAdapter(getContext());
        gridAdapter.setListener(this);

        // The folder adapter is not attached to its list here; appendItems attaches it once
        // folders arrive.
        folderAdapter= component.createFolderAdapter(getContext());

        setupFolderList();

        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;

        // The folder view starts one screen width to the right, off-screen, until createTransition
        // moves it in.
        folderContentView.setTranslationX(screenWidth);

        // The pager pages are the two lists already in the layout: tab 0 is the items grid and tab
        // 1 the folders grid, which matches the labels set below.
        viewPager.setAdapter(new GalleryPagerAdapter());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(getResources().getString(labels.tabItemsLabel));
        tabLayout.getTabAt(1).setText(getResources().getString(labels.tabFoldersLabel));

        // Inflated with no parent because it is later set as the action bar's custom view.
        actionBarView = getActivity().getLayoutInflater().inflate(R.layout.folder_action_bar, null);
        FolderHeaderView headerView = new FolderHeaderView(actionBarView);

        folderContentView.initialize(component, headerView);

        final int columnCount =
                getResources().getInteger(R.integer.photo_gallery_grid_column_count);

        final GridLayoutManager layoutManager =
                new GridLayoutManager(getActivity(), columnCount);
        // View type 1 spans the whole row and type 2 takes one cell. With 4 columns, a type 1
        // header fills all 4 spans, while four type 2 items share a row. Any other type, or a
        // lookup made while gridAdapter is null, takes one cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                if (gridAdapter != null) {
                    final int type = gridAdapter.getItemViewType(position);
                    switch (type) {
                        case 1:
                            return layoutManager.getSpanCount();
                        case 2:
                            return 1;
                    }
                }
                return 1;
            }
        });
        itemRecyclerView.setLayoutManager(layoutManager);
        itemRecyclerView.addItemDecoration(new GridSpacingItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.gallery_group_header_space_horizontal),
                getResources().getDimensionPixelSize(R.dimen.gallery_group_header_space_vertical),
                getResources().getDimensionPixelSize(R.dimen.gallery_photo_preview_spacing)
        ));
        itemRecyclerView.setAdapter(gridAdapter);
        // Without an item animator, selection changes redraw in place with no change animations.
        itemRecyclerView.setItemAnimator(null);
        // Padding is not clipped, so the bottom indent added for the complete button scrolls with
        // the content instead of cutting it off.
        itemRecyclerView.setClipToPadding(false);

        // Holders expected on screen at once; for example, 6 approximate rows times 4 columns
        // gives 24.
        final int listHeight =
                getResources().getInteger(R.integer.photo_gallery_grid_approximate_row_count)
                        * columnCount;

        final RecyclerView.RecycledViewPool pool =
                itemRecyclerView.getRecycledViewPool();
        // The type 2 pool is raised to that count and filled ahead of time, so the first scroll
        // reuses these holders instead of inflating new ones.
        pool.setMaxRecycledViews(2, listHeight);

        // Pre-fill the pool with item holders
        for (int i = 0; i < listHeight; i++) {
            final RecyclerView.ViewHolder
                    holder = gridAdapter.createViewHolder(itemRecyclerView, 2);
            pool.putRecycledView(holder);
        }

        tooltipView.setMessage(labels.tooltipContent);
        // Closing the tooltip is reported to the presenter as onTooltipDismissed.
        tooltipView.setListener(new TooltipView.OnCloseListener() {
            @Override
            public void onClose() {
                presenter.onTooltipDismissed();
            }
        });

        // The presenter is created and attached last, once every view and adapter it can reach
        // through the GalleryView methods is set up.
        presenter = component.createGalleryPresenter(this);
        presenter.attachView(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Uses the menu that the subclass stores before calling this; the cancel item is hidden
        // while a folder is open.
        this.menu.findItem(R.id.menu_cancel).setVisible(!folderMode);
    }

    void cancel() {
        presenter.onCloseRequested();
    }

    @Override
    public void setLoading(final boolean loading) {
        // INVISIBLE rather than GONE keeps the loader's space in the layout.
        progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setEmpty(final boolean empty) {
        tooltipView.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setItems(final List<GalleryImage> items) {
        // Both adapters receive the same selected list. The button subtitle formats its count, so
        // 3 selected items put 3 into the complete content string, and the folder view adjusts its
        // indent for the same count.
        gridAdapter.setSelectedItems(items);
        folderAdapter.setSelectedItems(items);
        completeSubTitle.setText(getResources().getString(R.string.gallery_button_complete_content, items.size()));
        folderContentView.updateIndent(items.size());
    }

    @Override
    public void setSelection(final Set<GalleryImage> noPreviewItems) {
        // The no-preview set is marked as no-preview in the grid and as pending in the folder
        // adapter.
        gridAdapter.setNoPreviewItems(noPreviewItems);
        folderAdapter.setPendingItems(noPreviewItems);
    }

    @Override
    public void addSelection(final Set<GalleryImage> corruptedItems) {
        // The corrupted set is marked as corrupted in the grid and as excluded in the folder
        // adapter.
        gridAdapter.setCorruptedItems(corruptedItems);
        folderAdapter.setExcludedItems(corruptedItems);
    }

    @Override
    public void setEnabled(final boolean complete) {
        animateCompleteButton(complete);
    }

    @Override
    public void setPlaceholderVisible(final boolean visible) {
        helpContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // The texts are set on every call, whether the placeholder is being shown or hidden.
        helpTitle.setText(labels.noPhotoTitle);
        helpContent.setText(labels.noPhotoContent);
    }

    private void setupFolderList() {
        // Uses the same column count as the items grid, so both tabs line up.
        final int columnCount = getResources().getInteger(R.integer.photo_gallery_grid_column_count);
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), columnCount);

        // This fragment receives onFolderClicked and the photo callbacks from the folder adapter.
        folderAdapter.setListener(this);
        folderRecyclerView.setLayoutManager(manager);
        final SpacingItemDecoration decoration = new SpacingItemDecoration(
                getResources().getDimension(R.dimen.folder_gallery_padding)
        );
        folderRecyclerView.addItemDecoration(decoration);
        folderRecyclerView.setItemAnimator(null);
        folderRecyclerView.setClipToPadding(false);
    }

    private void animateCompleteButton(final boolean complete) {
        // A request for the state already shown is ignored, so an ongoing animation is not
        // restarted.
        if (completeShown == complete)
            return;

        completeShown = complete;

        // The old animation is cancelled first, so two animations never move the button at the
        // same time.
        if (completeAnimator != null)
            completeAnimator.cancel();

        completeAnimator = complete
                ? createCompleteSlideIn() : createCompleteSlideOut();

        completeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {}

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Only the current animator clears the field. An older animator ending after being
                // replaced would otherwise wipe the newer reference and let complete() run
                // mid-animation.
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
                // The lists get their full bottom indent as soon as the slide-in starts, so the
                // last rows can scroll above the button.
                int bottomIndent =
                        (int) getResources().getDimension(R.dimen.gallery_content_indent);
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

        // Slide-out also animates the indent back down; each animated value is applied as bottom
        // padding to both lists.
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
        // The button slide and the indent change run together as one set, so cancelling the set
        // stops both.
        set.play(completeAnim).with(listIndentAnim);
        return set;
    }

    @Override
    public void appendItems(List<Album> folders) {
        // Images from all folders are flattened into one list, which ListUtils groups into
        // sections using each image's id.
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

        // A copy is sorted so the caller's list keeps its order. Folders with the newest latest
        // timestamp come first: timestamps 200 and 100 sort as 200, then 100.
        List<Album> sortedFolders = new ArrayList<>(folders);
        Collections.sort(sortedFolders, new Comparator<Album>() {
            @Override
            public int compare(final Album lhs, final Album rhs) {
                return Long.compare(rhs.getLatestTimestamp(), lhs.getLatestTimestamp());
            }
        });

        folderAdapter.setFolders(sortedFolders);
        // The adapter is attached only once folders exist; later calls set it again on the same
        // list.
        folderRecyclerView.setAdapter(folderAdapter);
    }

    @Override
    public void showCorruptedItemWarning() {
        Toaster.makeText(getContext(), labels.corruptedMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hide() {
        // A dialog already under the tag means one is showing, so repeated calls do not stack
        // dialogs.
        if (getChildFragmentManager().findFragmentByTag(DELETE_DIALOG_TAG) == null) {
            DeleteConfirmDialog dialog = new DeleteConfirmDialog();
            Bundle args = new Bundle();
            args.putInt("ARGUMENT_DIALOG_TITLE", labels.deleteTitle);
            args.putInt("ARGUMENT_DIALOG_MESSAGE", labels.deleteMessage);
            dialog.setArguments(args);
            // Confirming calls onSelectionConfirmed and cancelling calls onSelectionCleared on the
            // presenter.
            dialog.setListener(new DeleteConfirmDialog.Listener() {
                @Override
                public void onConfirm() {
                    presenter.onSelectionConfirmed();
                }

                @Override
                public void onCancel() {
                    presenter.onSelectionCleared();
                }
            });

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(dialog, DELETE_DIALOG_TAG);
            // The commit runs synchronously, so the next lookup by tag finds the dialog, and it is
            // allowed even after state has been saved.
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    public void showProcessingMessage() {
        Toaster.makeText(getContext(), labels.processingMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public FolderView createTransition(Transition transition) {
        // The folder tab, page 1, is selected without animation before the folder view comes in.
        if(viewPager.getCurrentItem() != 1)
            viewPager.setCurrentItem(1, false);

        // The flag is set before the bar switch so that onStart and the menu agree with the folder
        // state.
        folderMode = true;
        showSelectionActionBar();
        folderContentView.attach();
        startFolderAnimation(transition);
        // The presenter drives the open folder through this returned view.
        return folderContentView;
    }

    @Override
    public void finish() {
        // Reverses createTransition: the titled bar comes back, the folder slides out and is
        // detached, and folder mode ends.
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
        // Content is cleared only in the slide-out's end callback, so the folder stays visible
        // while it moves off-screen.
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
            // SLIDE makes the view opaque at once and moves it from its current x to 0, while FADE
            // snaps it to 0 and fades alpha from 0 to 1. The zero-duration animators act as
            // instant setters inside the set.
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
        // Moves the view from its current x back to screenWidth, the same off-screen spot set in
        // setupViews.
        return ObjectAnimator.ofFloat(
                folderContentView,
                "TranslationX",
                folderContentView.getX(),
                screenWidth);
    }

    private void setListBottomPadding(final int padding) {
            // Both lists get the same bottom padding, so whichever tab is visible leaves room for
            // the complete button.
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

    /**
     * Turns off the custom view and shows the screen title; the cancel item reappears only once
     * the menu exists.
     */
    private void restoreActionBar(){
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(false);
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);

        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle(labels.title);
        if (menu != null)
            menu.findItem(R.id.menu_cancel).setVisible(true);
    }

    /**
     * Hides the title and shows actionBarView, and hides the cancel item while a folder is open.
     */
    private void showSelectionActionBar(){
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(actionBarView);
        if (menu != null)
            menu.findItem(R.id.menu_cancel).setVisible(false);
    }

    /**
     * Puts back the custom view and display options saved in onStart, which undoes both bar modes.
     */
    private void resetActionBar(){
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(hostBar);
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(hostBarOptions);
    }

}
