package com.pritetia.mobile.gallery.contract.view;

import android.content.Context;

/**
 * Интерфейс фабрики для создания компонентов просмотра.
 */

public interface ItemViewFactory {
    /**
     * Создать компонент.
     *
     * @param context родительский контекст
     * @return  компонент  с превью
     */
    ItemView createItemView(Context context);
}
