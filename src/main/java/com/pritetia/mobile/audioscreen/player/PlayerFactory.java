package com.pritetia.mobile.audioscreen.player;

import android.support.annotation.NonNull;

import com.pritetia.mobile.audioscreen.contract.player.Player;

/**
 * Фабрика плееров композиций
 */
public final class PlayerFactory {

    public static enum PlayerType {
        LOCAL,
        WEB
    }

    /**
     * Создаёт новый плеер
     *
     * @param type тип плеера
     * @return new player instance
     * @throws IllegalArgumentException if type does not correspond to any of {@link PlayerType} values
     */
    @NonNull
    public static Player create(@NonNull PlayerType type) {
        // Every call builds a new, independent player. The raw Player expects IStreamAudio for
        // LOCAL and a URL String for WEB.
        switch (type) {
            case LOCAL:
                return new LocalPlayer();
            case WEB:
                return new WebPlayer();
            // A null type throws NullPointerException at the switch. This branch is reached only
            // by a PlayerType value with no case here.
            default:
                throw new IllegalArgumentException("Expected either LOCAL or WEB for " +
                        PlayerType.class.getSimpleName() + ", got " + type);
        }
    }
}
