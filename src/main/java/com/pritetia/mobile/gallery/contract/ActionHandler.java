package com.pritetia.mobile.gallery.contract;

/**
 * Обработчик действий в галерее.
 */
public interface ActionHandler {
    void showLoading();

    void showProgress(int itemCount);

    void setBusy(boolean isBusy);

    void showError();

    void showEmpty();
}
