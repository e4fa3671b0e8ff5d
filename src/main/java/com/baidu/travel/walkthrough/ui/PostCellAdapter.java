/*
 * Turns a note's cell list into list rows, one per title, text or image cell. items stays empty
 * until notifyDataSetChanged copies cells into it: all of them in rich mode, or only titles and
 * non-empty texts in raw mode. The same call refreshes the image URL list shared by the image
 * holders. getView builds a CellHolder for a row's type the first time and rebinds the holder
 * stored in the view's tag after that.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.travel.walkthrough.io.model.note.NotesPost.ImageCell;
import com.baidu.travel.walkthrough.io.model.note.NotesPost.PostCell;
import com.baidu.travel.walkthrough.io.model.note.NotesPost.TextCell;
import com.baidu.travel.walkthrough.io.model.note.NotesPost.TitleCell;
import com.baidu.travel.walkthrough.util.image.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

class PostCellAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Package-visible so NoteDetailAdapter can flip it; a change takes effect at the next
	 * notifyDataSetChanged.
	 */
	boolean richMode = true;

	private List<Object> items;
	private List<PostCell> cells;
	private Context context;

	private float textWidth;
	private float imageHeight;
	private List<String> imageUrls;

	private ImageFetcher imageLoader;

	public PostCellAdapter(Context context, List<PostCell> cells,
			ImageFetcher imageLoader) {
		this.context = context;
		this.cells = cells;
		this.items = new ArrayList<Object>();
		this.imageUrls = new ArrayList<String>();
		this.textWidth = computeTextWidth();
		this.imageHeight = computeImageHeight();
		this.imageLoader = imageLoader;
	}

	/**
	 * context must be an Activity. Width is the screen width less 20 scaled-density units, so 1080
	 * px at scaledDensity 3 gives 1020 px; it serves as the max image width.
	 */
	private float computeTextWidth() {
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics metric = new DisplayMetrics();
		display.getMetrics(metric);
		return metric.widthPixels - 20 * metric.scaledDensity;
	}

	// cell types: 1 title, 2 text, 3 image
	private CellHolder createCellHolder(int cellType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		CellHolder cellHolder = null;
		switch (cellType) {
		case 1:
			cellHolder = new TitleCellHolder(inflater);
			break;
		case 2:
			cellHolder = new TextCellHolder(inflater);
			break;
		case 3:
			cellHolder = new ImageCellHolder(inflater, textWidth, imageHeight,
					imageUrls, imageLoader);
			break;
		}
		return cellHolder;
	}

	/**
	 * Raw mode keeps title cells and text cells that have content; image cells and any other cell
	 * types are dropped.
	 */
	private List<PostCell> filterTextCells(List<PostCell> cells) {
		List<PostCell> result = new ArrayList<PostCell>(cells.size());
		for (PostCell cell : cells) {
			if (cell instanceof TextCell) {
				if (!TextUtils.isEmpty(((TextCell) cell).content)) {
					result.add(cell);
				}
			} else if (cell instanceof TitleCell) {
				result.add(cell);
			}
		}
		return result;
	}

	/**
	 * 200 scaled-density units, so 600 px at scaledDensity 3; image holders use it only for
	 * pictures without a known size.
	 */
	private float computeImageHeight() {
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics metric = new DisplayMetrics();
		display.getMetrics(metric);
		return 200 * metric.scaledDensity;
	}

	/**
	 * Each refresh collects the full set again into the same list, which is shared with every
	 * ImageCellHolder.
	 */
	private void collectImageUrls(List<PostCell> cells) {
		imageUrls.clear();
		for (PostCell cell : cells) {
			if (cell instanceof ImageCell) {
				ImageCell imageCell = (ImageCell) cell;
				imageUrls.add(imageCell.picUrl);
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return -1;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions at or past the end yield -1, which NoteDetailAdapter reads as no pinned
		// header.
		int type = -1;
		if (position < items.size()) {
			Object obj = items.get(position);
			if (obj instanceof TitleCell) {
				type = 1;
			} else if (obj instanceof TextCell) {
				type = 2;
			} else if (obj instanceof ImageCell) {
				type = 3;
			}
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view gets its holder in the tag. A recycled view comes back with the same view
		// type, so its stored holder is rebound.
		if (convertView == null) {
			int cellType = getItemViewType(position);
			CellHolder cellHolder = createCellHolder(cellType);
			convertView = cellHolder.createView();
			convertView.setTag(cellHolder);
			if (cellType == 3) {
				convertView.setOnClickListener(this);
			}
		}
		CellHolder cellHolder = (CellHolder) convertView.getTag();
		boolean isFirst = position == 0;
		boolean isLast = position == items.size() - 1;
		cellHolder.bind(items.get(position), parent, isFirst, isLast);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Four types cover the values 1 to 3 used by getItemViewType, which must stay below this
		// count.
		return 4;
	}

	@Override
	public void notifyDataSetChanged() {
		items.clear();
		if (richMode) {
			items.addAll(cells);
		} else {
			items.addAll(filterTextCells(cells));
		}
		// URLs are gathered from all cells, so images are listed in raw mode too.
		collectImageUrls(cells);
		super.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// image clicks are not handled
	}
}
