/*
 * Declares the inputs a logo presenter takes (taps by position, delete steps, and load or delete
 * completion) plus the binding of a LogoView; outward results go to a LogoPresenterListener as
 * paths.
 */
package modules.logo.contract;

/**
 * Drives the logo sheet: add, choose, mark and delete logos.
 */
public interface LogoPresenter {
    void onDeleteDone();

    void onLoadDone();

    void onLogoSelected(int position);

    void onLogoLongClick(int position);

    void onDeleteRequested();

    void onDeleteConfirmed();

    void attachView(LogoView view);

    void detachView();

    void setListener(LogoPresenterListener listener);

    boolean onBackPressed();

    interface LogoPresenterListener {
        void onAddLogoRequested();

        void onDoneClicked();

        void onLogoSelected(String path);

        void onLogoDeleted(String path);
    }
}
