package com.pritetia.mobile.resources;

// The rate dialog's result: the stars given, whether the store page was shown, and the choice made
public class PushEvent {
    public enum RateChoice {
        RATE, DECLINE, REMIND_LATER
    }

    private final float rating;
    private final boolean shown;
    private final RateChoice choice;

    public PushEvent(float rating, boolean shown, RateChoice choice) {
        this.rating = rating;
        this.shown = shown;
        this.choice = choice;
    }

    public float getRating() {
        return rating;
    }

    public boolean isShown() {
        return shown;
    }

    public RateChoice getChoice() {
        return choice;
    }
}
