/*
 * Collects free-text feedback. The title bar's confirm button stays disabled until the trimmed
 * text is non-empty, a counter shows the trimmed length out of 140, and confirming sends the text
 * in a FeedbackSendTask and closes the screen. Leaving with text typed, whether by the back key or
 * the title bar, first asks through a discard dialog, whose answer arrives as a ToggleHolder bus
 * event. Non-blank text survives recreation through the saved instance state.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.travel.walkthrough.io.fetch.FeedbackSendTask;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.state.BackAction;
import com.baidu.travel.walkthrough.ui.state.MenuAction;
import com.baidu.travel.walkthrough.ui.state.TitleBarBackEvent;
import com.baidu.travel.walkthrough.ui.state.TitleConfirmEvent;
import com.baidu.travel.walkthrough.ui.state.ToggleHolder;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;
import com.baidu.travel.walkthrough.util.BusProvider;

public class FeedbackActivity extends BaseFragmentActivity implements TextWatcher {

    private TitleBarFragment titleBarFragment;
    private EditText contentEditText;
    private TextView hintTextView;

    private void submitFeedback() {
        AnalyticsHelper.onEvent(this, "feedback", "\u63d0\u4ea4\u53cd\u9988\u6570");
        // The task starts asynchronously and the screen closes at once, so the thanks toast does
        // not wait for the send result.
        final FeedbackSendTask sendTask = new FeedbackSendTask(contentEditText.getText().toString());
        sendTask.executeAsync();
        Toast.makeText(this, getString(R.string.feedback_thanks), Toast.LENGTH_LONG).show();
        finish();
    }

    private void showDiscardDialog() {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        // Showing is skipped when a dialog fragment is already present, so repeated back presses
        // open only one dialog.
        if (null == prev) {
            ft.addToBackStack(null);
            final EditCancelDialogFragment dialog = new EditCancelDialogFragment();
            dialog.show(ft, "dialog");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts the trimmed text, so leading and trailing spaces neither count nor enable submit;
        // for example "  hi " shows 2/140.
        final String content = contentEditText.getText().toString().trim();
        hintTextView.setText(content.length() + "/140");
        if (TextUtils.isEmpty(content)) {
            titleBarFragment.setRightActionEnabled(false);
        } else {
            titleBarFragment.setRightActionEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
            super.onBackPressed();
        } else {
            showDiscardDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        titleBarFragment = (TitleBarFragment) getSupportFragmentManager().findFragmentById(R.id.titlebar);
        if (null != titleBarFragment) {
            titleBarFragment.setupBar(getString(R.string.more_feedback), BackAction.LIST_BACK, MenuAction.BUTTON, getString(R.string.feedback_commit));
            titleBarFragment.setRightActionEnabled(false);
        }

        contentEditText = (EditText) findViewById(R.id.feedback_content);
        contentEditText.addTextChangedListener(this);

        // Append our own filter after the existing ones
        final InputFilter[] oldFilters = contentEditText.getFilters();
        // Keeps any filters already on the field and adds NoSpaceInputFilter last; with one
        // existing filter the new array has two slots and the new filter takes index 1.
        final int oldLength = null == oldFilters ? 0 : oldFilters.length;
        final InputFilter[] newFilters = new InputFilter[oldLength + 1];
        for (int i = 0; i < oldLength; ++i) {
            newFilters[i] = oldFilters[i];
        }
        newFilters[newFilters.length - 1] = new NoSpaceInputFilter(this);
        contentEditText.setFilters(newFilters);

        // This view must be assigned before the saved text is restored below, because setText
        // fires afterTextChanged, which writes to it.
        hintTextView = (TextView) findViewById(R.id.feedback_hint);

        // The key is present only when onSaveInstanceState found non-blank text.
        if (null != savedInstanceState && null != savedInstanceState.getString("feedback")) {
            contentEditText.setText(savedInstanceState.getString("feedback"));
        }
    }

    @com.squareup.otto.Subscribe
    public void onEditCancelChoosed(ToggleHolder holder) {
        // enabled true means discard was chosen; otherwise the screen stays open with its text.
        if (holder.enabled) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        AnalyticsHelper.onPause(this);
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
    	AnalyticsHelper.onResume(this);
        super.onResume();
        BusProvider.getInstance().register(this);

        // Posts ShowKeyboardRunnable after 300 ms on each resume instead of running it at once.
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 300);
        AnalyticsHelper.onEvent(this, "page_view", "\u610f\u89c1\u53cd\u9988\u9875PV");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Blank text is not saved; non-blank text is saved untrimmed, as typed.
        if (!TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
            outState.putString("feedback", contentEditText.getText().toString());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @com.squareup.otto.Subscribe
    public void onTitleBarBack(TitleBarBackEvent event) {
        // Applies the same rule as onBackPressed, for the title bar's back action.
        if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
            super.onBackPressed();
        } else {
            showDiscardDialog();
        }
    }

    @com.squareup.otto.Subscribe
    public void onTitleComfirmed(TitleConfirmEvent event) {
        submitFeedback();
    }

}
