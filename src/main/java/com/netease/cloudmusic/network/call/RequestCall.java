/*
 * Runs one BaseRequest as a single-use asynchronous OkHttp call and routes the outcome to a
 * ResponseCallback. enqueue calls onStart, builds the Call and supplies an OkHttp Callback. On a
 * response, checkResponse decides success and ApiResponse.create(...).parse() produces T.
 * onSuccessBackground then runs on the OkHttp thread before onSuccess and onComplete are posted
 * through the network facade. Every failure path that reaches the handlers goes through
 * notifyFailure.
 */
package com.netease.cloudmusic.network.call;

import com.netease.cloudmusic.network.NetworkRequests;
import com.netease.cloudmusic.network.exception.NetworkException;
import com.netease.cloudmusic.network.exception.ResponseException;
import com.netease.cloudmusic.network.callback.ResponseCallback;
import com.netease.cloudmusic.network.request.BaseRequest;
import com.netease.cloudmusic.network.response.ApiResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RequestCall<T> {

    private BaseRequest request;
    private ResponseCallback<T> callback;
    /**
     * Checked and set under the instance lock, so only the first enqueue proceeds and any later
     * one throws IllegalStateException.
     */
    private boolean executed;
    private volatile boolean canceled;
    private Call call;

    public RequestCall(BaseRequest request) {
        this.request = request;
    }


    private ApiResponse parseResponse(final BaseRequest request, final Response response) {
        return ApiResponse.create(response, request);
    }

    /**
     * Both run in one posted Runnable, so onErrorResponse always comes before onComplete, which
     * gets a null result.
     */
    private void notifyFailure(final Call call, final Response response, final Exception exception) {
        NetworkRequests.getNetworkFacade().post(new Runnable() {
            @Override
            public void run() {
                callback.onErrorResponse(call, response, exception);
                callback.onComplete(null, exception);
            }
        });
    }

    private void notifySuccess(final T t, final Call call, final Response response) {
        // Runs synchronously on the OkHttp thread, so it finishes before onSuccess is posted and
        // before the response is closed.
        callback.onSuccessBackground(t, call, response);
        NetworkRequests.getNetworkFacade().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(t, call, response);
                callback.onComplete(t, null);
            }
        });
    }

    public void enqueue(final ResponseCallback<T> callback) {
        synchronized (this) {
            if (executed) throw new IllegalStateException("Already executed.");
            executed = true;
        }
        this.callback = callback;
        this.callback.onStart(request);
        call = request.buildCall();
        if (canceled) {
            call.cancel();
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                RequestCall.this.callback.onFailure(call, e);
                // A canceled call still reaches callback.onFailure but gets no onErrorResponse or
                // onComplete.
                if (!call.isCanceled()) {
                    notifyFailure(call, null, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean checkSuccess = RequestCall.this.callback != null
                        ? RequestCall.this.callback.checkResponse(response)
                        : response.isSuccessful();
                if (!checkSuccess) {
                    notifyFailure(call, response, new ResponseException(response.code(), response.message()));
                    // Closed right after posting, so the posted handlers may get a response that
                    // is already closed.
                    response.close();
                    return;
                }

                try {
                    T t = (T) parseResponse(request, response).parse();
                    notifySuccess(t, call, response);
                } catch (NetworkException e) {
                    e.printStackTrace();
                    notifyFailure(call, response, e);
                } catch (IOException e) {
                    // Routes through this Callback's own onFailure, so callback.onFailure runs
                    // and, unless the call is canceled, so do the failure handlers; the rethrow
                    // then hands the error back to OkHttp.
                    onFailure(call, e);
                    throw e;
                } finally {
                    response.close();
                }
            }
        });
    }

}
