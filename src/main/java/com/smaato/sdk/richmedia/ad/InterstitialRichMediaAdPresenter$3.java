/*
 * Builds a state-to-number table for the interstitial presenter, loaded once on first use. It
 * orders the states differently from the banner table, so the numbers in the two tables cannot be
 * swapped.
 */
package com.smaato.sdk.richmedia.ad;

import com.smaato.sdk.core.ad.AdStateMachine;

public final class InterstitialRichMediaAdPresenter$3 {
    public static final int[] $SwitchMap$com$smaato$sdk$core$ad$AdStateMachine$State;

    static {
        // iArr and the static field refer to the same array, so the writes below through either
        // name fill one table.
        int[] iArr = new int[AdStateMachine.State.values().length];
        $SwitchMap$com$smaato$sdk$core$ad$AdStateMachine$State = iArr;
        try {
            iArr[AdStateMachine.State.INIT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$smaato$sdk$core$ad$AdStateMachine$State[AdStateMachine.State.CREATED.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            // IMPRESSED gets 3 here but 5 in the banner table, and COMPLETE and ON_SCREEN move
            // down to 4 and 5.
            $SwitchMap$com$smaato$sdk$core$ad$AdStateMachine$State[AdStateMachine.State.IMPRESSED.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            $SwitchMap$com$smaato$sdk$core$ad$AdStateMachine$State[AdStateMachine.State.COMPLETE.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            $SwitchMap$com$smaato$sdk$core$ad$AdStateMachine$State[AdStateMachine.State.ON_SCREEN.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            $SwitchMap$com$smaato$sdk$core$ad$AdStateMachine$State[AdStateMachine.State.CLICKED.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        // A missing TO_BE_DELETED constant leaves its entry at 0 without stopping class
        // initialisation.
        try {
            $SwitchMap$com$smaato$sdk$core$ad$AdStateMachine$State[AdStateMachine.State.TO_BE_DELETED.ordinal()] = 7;
        } catch (NoSuchFieldError unused7) {
        }
    }
}
