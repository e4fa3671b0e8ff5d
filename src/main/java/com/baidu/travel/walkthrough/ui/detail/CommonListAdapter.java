/*
 * Turns the list fragment's model entries into rows, handing row creation and binding to the
 * fragment's current list cell and to the hosting activity's image loader.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.baidu.travel.walkthrough.io.model.CommonListEntry;
import com.baidu.travel.walkthrough.ui.BaseFragmentActivity;

class CommonListAdapter extends ArrayAdapter<CommonListEntry> {

    final CommonListFragment fragment;

    public CommonListAdapter(CommonListFragment fragment) {
        // The resource id is unused because getView builds each row itself; the model's list is
        // passed in as the backing data.
        super(fragment.getActivity(), -1, fragment.listModel.getList());
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A detached fragment cannot reach its resources, so an empty placeholder view is returned
        // instead.
        if (!fragment.isAdded())
            return new View(getContext());
        View view = convertView;
        if (view == null) {
            view = fragment.listHelper.createView(fragment.getResources(),
                    LayoutInflater.from(getContext()), parent);

        }
        fragment.listHelper.bindView(fragment.getResources(), view,
                this.getItem(position),
                ((BaseFragmentActivity) fragment.getActivity()).getImageLoader());

        return view;
    }
}
