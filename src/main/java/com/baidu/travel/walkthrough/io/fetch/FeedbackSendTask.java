/*
 * Sends a feedback text and keeps it under the "feedback" preference key until the server confirms
 * it. A transport failure or an unsuccessful reply stores the text, and a successful reply removes
 * it. The no-argument constructor reloads the stored text, so a later run can resend a pending
 * message after checking hasFeedback. The constructors only set the text; the send happens through
 * the fetch or executeAsync inherited from AbstractFetcher.
 */
package com.baidu.travel.walkthrough.io.fetch;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.baidu.travel.walkthrough.ApiUrls;
import com.baidu.travel.walkthrough.WalkThroughApp;
import com.baidu.travel.walkthrough.io.model.Response;
import com.baidu.travel.walkthrough.util.http.HttpUtils;

/**
 * sends user feedback; the feedback is kept in preferences until it is sent successfully
 */
public class FeedbackSendTask extends AbstractFetcher<Void> {

    private String feedback;
    public FeedbackSendTask() {
        super("SendFeedbackTask");
        // Null when nothing is stored, in which case the content value passed to the request is
        // null.
        feedback = loadFeedback();
    }
    public FeedbackSendTask(String feedback) {
        super("SendFeedbackTask");
        this.feedback = feedback;
    }

    public static boolean hasFeedback(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(WalkThroughApp.getAppContext());
        // Tests only for the presence of the key, not for what the stored text is.
        return pref.contains("feedback");
    }
    private void saveFeedback() {
        // commit() writes synchronously, on whichever thread runs fetch; under executeAsync that
        // is the background thread.
        PreferenceManager.getDefaultSharedPreferences(WalkThroughApp.getAppContext()).edit().putString("feedback", feedback).commit();
    }

    private void clearFeedback() {
        PreferenceManager.getDefaultSharedPreferences(WalkThroughApp.getAppContext()).edit().remove("feedback").commit();
    }

    private String loadFeedback(){
        return PreferenceManager.getDefaultSharedPreferences(WalkThroughApp.getAppContext()).getString("feedback", null);
    }

    @Override
    protected Void parseResponse(Object response) {
        return parseFeedbackResult(response);
    }

    protected Void parseFeedbackResult(Object response) {
        final Response res = (new Gson()).fromJson((String)response, Response.class);
        // A reply that parses but reports failure is kept for a later retry, just as a transport
        // error is kept in onHttpError.
        if (!res.isSuccessful()) {
            saveFeedback();
        } else {
            clearFeedback();
        }

        return null;
    }

    @Override
    protected void onHttpError() {
        saveFeedback();
    }

    @Override
    protected Object sendRequest() {
        String[] keys = new String[]{"content"};
        String[] vals = new String[]{feedback};
        // The app id goes on the URL query, while the text goes through the parameter arrays.
        return HttpUtils.postWithParams(ApiUrls.sendMailUrl + "?app=104", keys, vals);
    }
}
