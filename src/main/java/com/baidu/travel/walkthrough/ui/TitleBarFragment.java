/*
 * Title bar as a fragment: it inflates a layout with a title, two back buttons, an icon action and
 * a text action button, and turns taps on them into event-bus posts. The title starts as the title
 * argument or the app name. setupBar later replaces it and chooses which back button and
 * right-hand action are visible. Back taps post TitleBarBackEvent, and the text button posts
 * TitleConfirmEvent. The MenuAction kept in the icon's tag decides whether an icon tap posts
 * OpenMapEvent.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.state.BackAction;
import com.baidu.travel.walkthrough.ui.state.OpenMapEvent;
import com.baidu.travel.walkthrough.ui.state.MenuAction;
import com.baidu.travel.walkthrough.ui.state.TitleConfirmEvent;
import com.baidu.travel.walkthrough.ui.state.TitleBarBackEvent;
import com.baidu.travel.walkthrough.util.LogUtils;
import com.baidu.travel.walkthrough.util.BusProvider;

public class TitleBarFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = LogUtils.getTagFor(TitleBarFragment.class);

    /**
     * These views are bound in onViewCreated and stay null before it; getTitle and setupBar need
     * them.
     */
    private TextView titleView;

    private View backToCoverView;

    private View listBackView;

    private ImageView rightActionView;

    private Button rightActionButton;

    /**
     * Read from the arguments in onCreate and applied in onViewCreated; null means the app name is
     * shown.
     */
    private String titleText;

    public TitleBarFragment() {
    }

    /**
     * Returns the text currently shown, which setupBar may have changed since creation.
     */
    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * Call only after the view exists. A null backAction or menuAction throws from the switch;
     * each call hides the text button unless it asks for BUTTON, which clears the icon.
     */
    public void setupBar(String title, BackAction backAction, MenuAction menuAction,
            String actionText) {
        LogUtils.debug(TAG, "title : " + title + ", back action : " + backAction + ", right action : " + menuAction);
        // title
        titleView.setText(title);
        // One back button shows for COVER_BACK or LIST_BACK; INVISIBLE rather than GONE keeps the
        // hidden button's space in the layout.
        switch (backAction) {
            case COVER_BACK:
                backToCoverView.setVisibility(Button.VISIBLE);
                listBackView.setVisibility(Button.INVISIBLE);
                break;
            case LIST_BACK:
                listBackView.setVisibility(Button.VISIBLE);
                backToCoverView.setVisibility(Button.INVISIBLE);
                break;
            case NONE:
                backToCoverView.setVisibility(Button.INVISIBLE);
                listBackView.setVisibility(Button.INVISIBLE);
                break;
        }

        rightActionButton.setVisibility(View.GONE);
        switch (menuAction) {
            case NONE:
                rightActionView.setImageBitmap(null);
                // The tag carries the chosen action to onClick; with NONE the icon is blank, and a
                // tap posts nothing.
                rightActionView.setTag(menuAction);
                break;
            case MENU:
                rightActionView.setImageResource(R.drawable.title_bar_btn_menu);
                rightActionView.setTag(menuAction);
                break;
            case LOCATE:
                rightActionView.setImageResource(R.drawable.title_bar_btn_locate);
                rightActionView.setTag(menuAction);
                break;
            // actionText is read only in this case; the icon's tag is BUTTON, so an icon tap posts
            // nothing here either.
            case BUTTON:
                rightActionView.setImageBitmap(null);
                rightActionView.setTag(menuAction);
                rightActionButton.setVisibility(View.VISIBLE);
                rightActionButton.setText(actionText);
                break;
        }
    }
    
    /**
     * Before the view exists this does nothing, whereas setupBar needs the view.
     */
    public void setRightActionEnabled(boolean enabled) {
        if(rightActionButton != null) {
            rightActionButton.setEnabled(enabled);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Both back buttons post the same TitleBarBackEvent, so subscribers cannot tell which one
        // was tapped.
        if (v.getId() == R.id.back_to_cover || v.getId() == R.id.list_back) {
            BusProvider.getInstance().post(new TitleBarBackEvent());
        } else if(v.getId() == R.id.right_action) {
            // Only a LOCATE tag posts an event; MENU, NONE, BUTTON, or no tag before the first
            // setupBar, are ignored.
            MenuAction action = (MenuAction) v.getTag();
            if(action != null) {
                if(action == MenuAction.LOCATE) {
                    BusProvider.getInstance().post(new OpenMapEvent());
                }
            }
        } else if(v.getId() == R.id.right_action_button) {
            // Posted on every click; after setRightActionEnabled(false) the disabled button no
            // longer delivers clicks here.
            BusProvider.getInstance().post(new TitleConfirmEvent());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; onViewCreated runs after onCreate and puts it on the title view.
        titleText = (null != getArguments()) ? getArguments().getString("title") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.title_bar, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // title view
        titleView = (TextView) view.findViewById(R.id.title);
        // Falls back to the app name when no title argument was given.
        if (null != titleText) {
            titleView.setText(titleText);
        } else {
            titleView.setText(getString(R.string.app_name));
        }
        // back to cover
        backToCoverView = view.findViewById(R.id.back_to_cover);
        // Each clickable view sends its taps to this fragment's onClick, which tells them apart by
        // view id.
        backToCoverView.setOnClickListener(this);
        // back to list
        listBackView = view.findViewById(R.id.list_back);
        listBackView.setOnClickListener(this);

        // menu
        rightActionView = (ImageView) view.findViewById(R.id.right_action);
        rightActionView.setOnClickListener(this);

        // action
        rightActionButton = (Button) view.findViewById(R.id.right_action_button);
        rightActionButton.setOnClickListener(this);
    }
}
