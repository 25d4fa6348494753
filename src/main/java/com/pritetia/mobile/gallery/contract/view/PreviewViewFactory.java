package com.pritetia.mobile.gallery.contract.view;

import android.content.Context;

/**
 * Интерфейс фабрики, создающей компоненты предпросмотра.
 */
public interface PreviewViewFactory {

    /**
     * Создать компонент.
     *
     * @param context родительский контекст
     * @return компонент предпросмотра
     */
    PreviewView createView(Context context);
}
