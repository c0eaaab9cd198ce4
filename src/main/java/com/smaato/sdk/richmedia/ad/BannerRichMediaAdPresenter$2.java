/*
 * Builds a fixed table that gives each AdStateMachine.State a number from 1 to 7 in the order
 * listed here, so code can branch on a state by that number instead of its ordinal. The table is
 * filled once, when the class is first loaded, and is never written to again here.
 */
package com.smaato.sdk.richmedia.ad;

import com.smaato.sdk.core.ad.AdStateMachine;

public final class BannerRichMediaAdPresenter$2 {
    /**
     * Indexed by State.ordinal(); any state not assigned below keeps the array default of 0.
     */
    public static final int[] $SwitchMap$com$smaato$sdk$core$ad$AdStateMachine$State;

    static {
        // Sizing by values().length makes every current ordinal a valid index.
        $SwitchMap$com$smaato$sdk$core$ad$AdStateMachine$State = new int[AdStateMachine.State.values().length];
        // If a constant is missing from the enum at run time, NoSuchFieldError is swallowed so
        // class loading still succeeds; that entry stays 0 and later entries are still set.
        try {
            BannerRichMediaAdPresenter$2.$SwitchMap$com$smaato$sdk$core$ad$AdStateMachine$State[AdStateMachine.State.INIT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            BannerRichMediaAdPresenter$2.$SwitchMap$com$smaato$sdk$core$ad$AdStateMachine$State[AdStateMachine.State.CREATED.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            // Numbers follow the order of these blocks, not the enum's ordinals: COMPLETE gets 3
            // whatever its ordinal is.
            BannerRichMediaAdPresenter$2.$SwitchMap$com$smaato$sdk$core$ad$AdStateMachine$State[AdStateMachine.State.COMPLETE.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            BannerRichMediaAdPresenter$2.$SwitchMap$com$smaato$sdk$core$ad$AdStateMachine$State[AdStateMachine.State.ON_SCREEN.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            BannerRichMediaAdPresenter$2.$SwitchMap$com$smaato$sdk$core$ad$AdStateMachine$State[AdStateMachine.State.IMPRESSED.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            BannerRichMediaAdPresenter$2.$SwitchMap$com$smaato$sdk$core$ad$AdStateMachine$State[AdStateMachine.State.CLICKED.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            BannerRichMediaAdPresenter$2.$SwitchMap$com$smaato$sdk$core$ad$AdStateMachine$State[AdStateMachine.State.TO_BE_DELETED.ordinal()] = 7;
        } catch (NoSuchFieldError unused7) {
        }
    }
}
