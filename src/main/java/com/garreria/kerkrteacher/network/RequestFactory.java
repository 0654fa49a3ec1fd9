/*
 * Builds Volley requests for the app and routes their outcome to two Handlers. createRequest wraps
 * the map in a ReplyRequest, which posts it as a form, parses the body on Volley's worker thread
 * with replyClass(requestCode) and delivers the object; failures pass through ErrorForwarder and
 * errorKind. Nothing here queues the request; the caller adds the returned Request to a queue.
 */
package com.garreria.kerkrteacher.network;

import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garreria.kerkrteacher.model.BaseResponse;
import com.garreria.kerkrteacher.model.ImAccount;
import com.garreria.kerkrteacher.model.PhotoRecord;
import com.garreria.kerkrteacher.model.PhotoUploadResponse;
import com.garreria.kerkrteacher.model.RecordListResponse;
import com.garreria.kerkrteacher.model.ScoreResponse;
import com.garreria.kerkrteacher.model.SmsVerifyResponse;
import com.garreria.kerkrteacher.model.TaskCountResponse;
import com.garreria.kerkrteacher.model.TeacherDetailResponse;
import com.garreria.kerkrteacher.model.TeacherOverview;
import com.garreria.kerkrteacher.model.TeacherProfile;
import com.garreria.kerkrteacher.model.ToAccountResponse;
import com.garreria.kerkrteacher.model.TokenResponse;
import com.garreria.kerkrteacher.model.VerifyCodeResponse;
import com.garreria.kerkrteacher.model.VersionResponse;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the app's requests: a form POST of the map to the url. The reply is read with Gson into
 * the class that the handlers take for the request code, and sent to handler with what set to
 * that code. A failure goes to errorHandler with what set to its kind: 0 network, 1 client,
 * 2 server, 3 auth, 4 parse, 5 no connection, 6 time-out; obj holds the VolleyError.
 */
public class RequestFactory {

    /**
     * One Gson shared by every parse; Gson instances are thread-safe, so worker threads can use it
     * at once.
     */
    private static final Gson gson = new Gson();

    /**
     * shouldCache is set on the request, so false keeps a reply from being served again from
     * Volley's cache; tag is set on the request, so that its queue can cancel it by that tag.
     */
    public static Request<?> createRequest(String url, HashMap<String, String> map, Handler handler,
                                           int requestCode, boolean shouldCache, String tag,
                                           Handler errorHandler) {
        // The success handler and code stay in the request; the error side gets only errorHandler,
        // so an error message does not carry the request code.
        Request<Object> request = new ReplyRequest(url, map, handler, requestCode,
                new ErrorForwarder(errorHandler));
        request.setShouldCache(shouldCache);
        request.setTag(tag);
        return request;
    }

    /**
     * The reply class of each request code; codes that only carry code and message read
     * BaseResponse.
     */
    static Class<?> replyClass(int requestCode) {
        // For example 1003 (login) and 1022 share TeacherProfile, 1015 (overview) gives
        // TeacherOverview, and a code with no case, such as 1019, falls to BaseResponse; since
        // Gson skips unknown JSON fields, a wrong class here shows as missing fields, not as an
        // error.
        switch (requestCode) {
            case 1000:
                return SmsVerifyResponse.class;
            case 1001:
                return VerifyCodeResponse.class;
            case 1003:
            case 1022:
                return TeacherProfile.class;
            case 1004:
                return TokenResponse.class;
            case 1006:
                return VersionResponse.class;
            case 1008:
                return ImAccount.class;
            case 1011:
                return RecordListResponse.class;
            case 1012:
                return ToAccountResponse.class;
            case 1013:
                return PhotoUploadResponse.class;
            case 1014:
                return PhotoRecord.class;
            case 1015:
                return TeacherOverview.class;
            case 1016:
                return TaskCountResponse.class;
            case 1017:
                return ScoreResponse.class;
            case 1021:
                return TeacherDetailResponse.class;
            default:
                return BaseResponse.class;
        }
    }

    /**
     * Volley gives a 4xx reply as a ServerError too; its status tells the client errors apart.
     */
    static int errorKind(VolleyError error) {
        // The first match wins; any other VolleyError, a plain NetworkError among them, gives 0.
        if (error instanceof NoConnectionError) return 5;
        if (error instanceof TimeoutError) return 6;
        if (error instanceof AuthFailureError) return 3;
        if (error instanceof ParseError) return 4;
        if (error instanceof ServerError) {
            NetworkResponse response = error.networkResponse;
            // E.g. a 404 gives 1, a 503 gives 2, and a ServerError with no response also gives 2.
            return response != null && response.statusCode < 500 ? 1 : 2;
        }
        return 0;
    }

    private static class ReplyRequest extends Request<Object> {
        /**
         * The caller's map is kept by reference and read when Volley builds the body.
         */
        private final Map<String, String> params;
        private final Handler handler;
        private final int requestCode;

        ReplyRequest(String url, Map<String, String> params, Handler handler, int requestCode,
                     Response.ErrorListener errorListener) {
            super(Method.POST, url, errorListener);
            this.params = params;
            this.handler = handler;
            this.requestCode = requestCode;
        }

        /**
         * Volley builds the form body from this map, encoded with getParamsEncoding.
         */
        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        /** Runs on Volley's worker thread; a body that gives no object is a parse error. */
        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from Content-Type, falling back to UTF-8 when none is given.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                Object reply = gson.fromJson(json, replyClass(requestCode));
                // Gson returns null for an empty body or the JSON literal null, hence this check.
                if (reply == null) {
                    return Response.error(new ParseError(response));
                }
                // The cache entry from parseCacheHeaders is only stored by Volley when shouldCache
                // was true.
                return Response.success(reply, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                // Malformed JSON or an unknown charset ends here as a ParseError, which errorKind
                // maps to 4.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(Object reply) {
            // With Volley's default delivery this runs on the main thread; the message's what is
            // the request code and obj the parsed reply.
            handler.obtainMessage(requestCode, reply).sendToTarget();
        }
    }

    private static class ErrorForwarder implements Response.ErrorListener {
        private final Handler errorHandler;

        ErrorForwarder(Handler errorHandler) {
            this.errorHandler = errorHandler;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // errorKind is worked out here, on the delivery thread, before the message is posted.
            errorHandler.obtainMessage(errorKind(error), error).sendToTarget();
        }
    }
}
