/*
 * Shows a list of tip categories and opens a pager activity on the chosen one. The arguments carry
 * a name, a list of asset data-source names and a list of type names. onCreate turns each
 * data-source name into a DataType, in order, to fill entries, and TipsListAdapter renders those
 * entries. Because the adapter uses the position as the item id, a clicked row's id is also its
 * index into dataSource, and that index is passed on as "position". The inflater is stored in
 * onCreateView because the adapter inflates rows with it.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.DataType;
import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.state.TitleBarBackEvent;
import com.baidu.travel.walkthrough.util.BusProvider;

import java.util.LinkedList;

public class TipsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private String name;
    private ListView listView;
    private TextView titleView;
    private View rootView;
    private View backButton;
    private String[] dataSource;
    private String[] typeNames;
    LinkedList<DataType> entries;
    private TipsListAdapter adapter;
    LayoutInflater inflater;

    /**
     * Returns null instead of throwing when the view has not been inflated yet.
     */
    private View findRootChild(int id) {
        return (null == rootView) ? null : rootView.findViewById(id);
    }

    /**
     * Returns null when dataSource is null, so callers must check the result. The argument keys
     * here must match the ones read back in onCreate.
     */
    public static TipsFragment newInstance(String name, String[] typeNames, String[] dataSource) {
        TipsFragment instance = (null == dataSource) ? null : new TipsFragment();
        if (null != instance) {
            Bundle arguments = new Bundle();
            arguments.putString("name", name);
            arguments.putStringArray("datasource", dataSource);
            arguments.putStringArray("typename", typeNames);
            instance.setArguments(arguments);
        }

        return instance;
    }

    public String getName() {
        return name;
    }

    @Override
    public void onClick(View v) {
        // The title view also routes clicks here, but only the back button id has a case, so title
        // clicks do nothing.
        switch (v.getId()) {
            case R.id.tips_btn_back:
                BusProvider.getInstance().post(new TitleBarBackEvent());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = getArguments().getString("name");
        dataSource = getArguments().getStringArray("datasource");
        typeNames = getArguments().getStringArray("typename");

        // The entries keep the same order as dataSource, so entry i belongs to dataSource[i].
        entries = new LinkedList<DataType>();
        for (int i = 0; i < dataSource.length; i++) {
            DataType dt = DataLoader.loadDataType(dataSource[i], getActivity().getAssets());
            entries.add(dt);
        }
        adapter = new TipsListAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is kept for TipsListAdapter.getView, which can only inflate rows after this
        // assignment.
        this.inflater = inflater;

        rootView = inflater.inflate(R.layout.tips, null);
        backButton = findRootChild(R.id.tips_btn_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findRootChild(R.id.tips_text_title);
        titleView.setOnClickListener(this);

        listView = (ListView) findRootChild(R.id.tips_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id is the row position (see TipsListAdapter.getItemId), so this range check keeps it
        // a valid index into entries and dataSource.
        if (null != entries && id >= 0 && id < entries.size()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TipsPagerActivity.class);
            intent.putExtra("datasource", dataSource);
            intent.putExtra("mapmode", false);
            intent.putExtra("name", name);
            System.out.println("id:"+id);
            intent.putExtra("position", (int)id);
            intent.putExtra("tabmode", false);
            intent.putExtra("typename", typeNames);
            startActivity(intent);
        }
    }

}
