/*
 * Feeds parseFeedbackResult two server replies. A reply with a nonzero errno keeps the task's text
 * under "feedback" in the default preferences. A later reply with errno 0 clears it, even though
 * it comes from a task made without text.
 */
package com.baidu.travel.walkthrough.io.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.baidu.travel.walkthrough.WalkThroughApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feedback the server turns down is kept for the resend at the next start; accepted feedback goes. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSendTaskTest {

    @Test
    public void feedbackIsKeptUntilTheServerAcceptsIt() {
        // errno 1 is a refusal, so the text must stay stored for a resend.
        new FeedbackSendTask("地图太小").parseFeedbackResult("{\"errno\":1,\"msg\":\"busy\"}");
        assertTrue(FeedbackSendTask.hasFeedback());
        assertEquals("地图太小", PreferenceManager.getDefaultSharedPreferences(WalkThroughApp.getAppContext())
                .getString("feedback", null));
        // The no-argument task still clears the stored feedback, so clearing does not depend on
        // that task's own text.
        new FeedbackSendTask().parseFeedbackResult("{\"errno\":0}");
        assertFalse(FeedbackSendTask.hasFeedback());
    }
}
