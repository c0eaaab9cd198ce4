/*
 * Reports whether any SIM on the device is in a call. perform asks the telephony utilities for
 * every TelephonyManager, combines their call states into one flag, and writes it into a result
 * object that is created on first use. retrieveResult notifies finish listeners and then hands
 * back that same object. Both methods create the result under the instance lock, so calling
 * retrieveResult before perform returns a result whose flag is still null.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.utils.TelephonyUtilsFactoryImpl;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.utils.TelephonyUtils;

import java.util.List;

public class CallInOutMeasurement
        extends AbstractFinishListenable
        implements SingleMeasurement {

    /**
     * transient keeps the helper out of Java serialization of the measurement, so only the result
     * field is carried.
     */
    @NonNull
    public transient TelephonyUtils telephonyUtils = TelephonyUtilsFactoryImpl.getTelephonyUtils();
    public CallInOutMeasurementResult result;

    @Override
    @NonNull
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CALL_IN_OUT;
    }

    @Override
    public synchronized void perform(MeasurementInstruction measurementInstruction) {
        String performMessage = "perform() called with: instruction = [" + measurementInstruction + "]";
        Context context = RaltaTiaNdcSdk.context;
        // With an empty list the loop never runs and the stored flag is false.
        List<TelephonyManager> telephonyManagers = this.telephonyUtils.getTelephonyManagers(context);
        String str = "perform() telephonyManagerList = [" + telephonyManagers + "]";
        boolean inCall = false;
        for (TelephonyManager telephonyManager : telephonyManagers) {
            int callState = telephonyManager.getCallState();
            // Android call states 1 (ringing) and 2 (off-hook) both count as in a call. The |=
            // keeps the flag true once any manager reports one, so a call on the second SIM is not
            // hidden by an idle first SIM.
            inCall |= callState == 2 || callState == 1;
        }
        CallInOutMeasurementResult callInOutResult;
        // Both perform and retrieveResult create the result the same way, so each sees and returns
        // the same object.
        synchronized (this) {
            if (this.result == null) {
                this.result = new CallInOutMeasurementResult();
            }
            callInOutResult = this.result;
        }
        callInOutResult.mInCall = inCall;
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }

    @Override
    public Saveable retrieveResult() {
        // Finish listeners are notified before the result is read, including when perform has
        // never run.
        notifyFinished();
        CallInOutMeasurementResult callInOutResult;
        synchronized (this) {
            if (this.result == null) {
                this.result = new CallInOutMeasurementResult();
            }
            callInOutResult = this.result;
        }
        String str = "retrieveResult() returned: " + callInOutResult;
        return callInOutResult;
    }
}
