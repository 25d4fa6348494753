/*
 * Button whose drawable state carries any mix of two custom states, so state-list resources can
 * restyle it. addState and removeState edit a set of active states and refresh the drawable state
 * only when the set actually changes. onCreateDrawableState maps each active state to its
 * attribute through a fixed table and merges them in.
 */
package views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.pritetia.mobile.app.R;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class StateButton extends AppCompatButton {

    /**
     * Fixed table from state to attribute. Each State constant needs an entry here, or unboxing a
     * null in onCreateDrawableState throws.
     */
    private static final Map<State, Integer> stateLabels = Collections.unmodifiableMap(new EnumMap<State, Integer>(State.class) {{
        put(State.NOT_APPLICABLE, R.attr.state_not_applicable);
        put(State.RENEWED, R.attr.state_renewed);
    }});

    /**
     * Starts empty. Adding a state that is already present, or removing one that is absent,
     * returns false and skips the refresh.
     */
    private final EnumSet<State> activeStates = EnumSet.noneOf(State.class);

    public StateButton(final Context context) {
        super(context);
    }

    public StateButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public StateButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addState(final State state) {
        if (activeStates.add(state)) {
            refreshDrawableState();
        }
    }

    public void removeState(final State state) {
        if (activeStates.remove(state)) {
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        // called from the super constructor before the field is initialized
        if (activeStates == null) {
            return super.onCreateDrawableState(extraSpace);
        } else {
            // Asks for one extra slot per active state, so every merged state fits.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + activeStates.size());

            // EnumSet iterates in declaration order, so the merged states appear in a stable
            // order.
            final int[] stateResources = new int[activeStates.size()];
            int i = 0;
            for (final State state : activeStates) {
                stateResources[i++] = stateLabels.get(state);
            }

            mergeDrawableStates(drawableState, stateResources);
            return drawableState;
        }
    }

    /**
     * Each new constant needs a matching entry in stateLabels.
     */
    public enum State {
        NOT_APPLICABLE,
        RENEWED
    }

}
