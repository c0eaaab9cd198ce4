/*
 * Holds a network call's outcome as either an error or a result, which the two getters read back.
 */
package co.valvilio.core.network;

public class ResponseCallback<T> implements IResponseCallback<T> {
    public INetworkError mError;
    public T mResult;

    /**
     * Sets only the error and leaves mResult null.
     */
    public ResponseCallback(INetworkError pError) {
        mError = pError;
    }

    public ResponseCallback(T pResult) {
        mResult = pResult;
    }

    @Override
    public INetworkError getError() {
        return mError;
    }

    @Override
    public T getResult() {
        return mResult;
    }
}
