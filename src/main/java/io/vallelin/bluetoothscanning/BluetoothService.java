/*
 * Keeps one static BluetoothService whose constructor builds a Dagger component from an AppModule
 * carrying the Context and a ThreadPoolExecutor, then injects the Bluetooth Classic and BLE
 * repositories into its fields. Callers must run init or initIfNeeded before get, because get
 * throws IllegalStateException while the static instance is null. Every init call builds a fresh
 * component and replaces the stored instance, while initIfNeeded returns an existing one. The
 * repository getters apply the same null check to the injected fields.
 */
package io.vallelin.bluetoothscanning;

import android.content.Context;
import android.support.annotation.NonNull;

import io.vallelin.bluetoothscanning.dagger.component.DaggerBluetoothComponent;
import io.vallelin.bluetoothscanning.dagger.module.AppModule;
import io.vallelin.bluetoothscanning.scanning.BleRepository;
import io.vallelin.bluetoothscanning.scanning.BtClassicRepository;
import io.vallelin.bluetoothscanning.utils.ThreadPoolExecutorUtils;

import java.util.concurrent.ThreadPoolExecutor;

import javax.inject.Inject;

public class BluetoothService {

    //region CONSTANTS
    public static final String NETWORK_SERVICE_ILLEGAL_STATE_EXCEPTION =
            "Client is not yet initialized. Please call NetworkService.init()";
    //endregion

    //region VARIABLES
    public static BluetoothService instance;

    /**
     * Set by the generated members injector when the constructor calls inject(this).
     */
    @Inject
    public BtClassicRepository btClassicRepository;

    @Inject
    public BleRepository bleRepository;
    //endregion

    //region CONSTRUCTORS
    public BluetoothService(@NonNull Context context, @NonNull ThreadPoolExecutor threadPoolExecutor) {
        // Injection runs inside the constructor, so both repository fields are assigned before the
        // constructor returns.
        DaggerBluetoothComponent.builder()
                .appModule(new AppModule(context, threadPoolExecutor))
                .build()
                .inject(this);
    }
    //endregion

    //region METHODS
    //region METHODS - Public
    public static BluetoothService get() {
        throwIllegalStateExceptionIfNullStatic(instance, NETWORK_SERVICE_ILLEGAL_STATE_EXCEPTION);
        return instance;
    }

    /**
     * Synchronized on the class, so concurrent init calls do not interleave; get and isInitialized
     * take no lock.
     */
    public static synchronized BluetoothService init(@NonNull Context context) {
        context.getString(R.string.client_already_initialized);
        // This overload gets its executor from ThreadPoolExecutorUtils instead of the caller.
        ThreadPoolExecutor threadPoolExecutor = ThreadPoolExecutorUtils.provideThreadPoolExecutor();
        instance = new BluetoothService(context, threadPoolExecutor);
        return instance;
    }

    public static synchronized BluetoothService init(@NonNull Context context,
                                                     @NonNull ThreadPoolExecutor threadPoolExecutor) {
        context.getString(R.string.client_already_initialized);
        instance = new BluetoothService(context, threadPoolExecutor);
        return instance;
    }

    public static synchronized BluetoothService initIfNeeded(Context context) {
        // The check and the init both run under the class lock, and init re-enters that same lock.
        // Two threads therefore cannot both create an instance through this method.
        return isInitialized() ? instance : init(context);
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public BleRepository getBleRepository() {
        throwIllegalStateExceptionIfNull(bleRepository,
                NETWORK_SERVICE_ILLEGAL_STATE_EXCEPTION);

        return bleRepository;
    }


    public BtClassicRepository getBtClassicRepository() {
        throwIllegalStateExceptionIfNull(btClassicRepository,
                NETWORK_SERVICE_ILLEGAL_STATE_EXCEPTION);

        return btClassicRepository;
    }

    /**
     * Static twin of the instance check, so get can use it before any instance exists.
     */
    public static void throwIllegalStateExceptionIfNullStatic(Object object, String message) {
        if (object == null) {
            throw new IllegalStateException(message);
        }
    }

    public void throwIllegalStateExceptionIfNull(Object object, String message) {
        if (object == null) {
            throw new IllegalStateException(message);
        }
    }
    //endregion
    //endregion
}
