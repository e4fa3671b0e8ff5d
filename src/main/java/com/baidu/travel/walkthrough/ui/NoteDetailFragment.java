/*
 * Shows a travel note as a scrolling list of post cells, loaded one catalogue page at a time.
 * NoteLoadTask reads the first page from app assets and passes it to showNote; after that the
 * footer's load-more button, or its mobile-data confirmation, advances currentIndex and calls
 * loadNoteAt, which either reuses a page from notesByIndex or starts a NoteRequestThread whose
 * result comes back through mainHandler. showNote appends each page's cells to the list shared
 * with the adapter, fills catalogue titles and routes into title cells, and resets the footer. The
 * fields without private are read and written directly by those helper classes.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ListView.FixedViewInfo;

import com.baidu.common.network.NetworkChecker;
import com.baidu.travel.walkthrough.io.model.note.Album;
import com.baidu.travel.walkthrough.io.model.note.Note;
import com.baidu.travel.walkthrough.io.model.note.Note.Catalogue;
import com.baidu.travel.walkthrough.io.model.note.NotesPost.PostCell;
import com.baidu.travel.walkthrough.io.model.note.NotesPost.TitleCell;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.state.BackAction;
import com.baidu.travel.walkthrough.ui.state.MenuAction;
import com.baidu.travel.walkthrough.ui.state.NavigationState;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;
import com.baidu.travel.walkthrough.util.DialogUtils;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.baidu.travel.walkthrough.util.LaunchTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteDetailFragment extends Fragment implements OnClickListener,
        OnScrollListener {

    /**
     * Footer progress view, shown while a page loads and hidden again when showNote finishes.
     */
    View loadingOngoing;
    private NoteDetailAdapter noteAdapter;
    /**
     * Footer area holding the load-more button; hidden during a load and shown again once showNote
     * runs, whether the page arrived or failed.
     */
    View loadingTip;
    private ListView postList;

    private Button topButton;
    /**
     * Last visible list position recorded while the list sits exactly at its top;
     * onScrollStateChanged shows the top button once the first visible row passes it.
     */
    private int lastVisibleIndex;
    /**
     * When true, the next note with posts clears the old cells before adding its own and scrolls
     * to row 1, then this flag is reset.
     */
    private boolean reloading;
    /**
     * Asset key from the "datasource" argument; NoteLoadTask turns it into an asset path on its
     * worker thread.
     */
    String dataSource = "";
    /**
     * Catalogue index of the page being requested; showNote copies it into lastLoadedIndex.
     */
    int currentIndex;
    private View placeHolder;
    private View loadMoreButton;
    /**
     * Latest fetch thread; starting or serving another load cancels it, so its late result is
     * cached but not shown.
     */
    private NoteRequestThread pageLoader;

    /**
     * Table of contents from the first shown note; showNote adds to it only while it is empty, so
     * it is filled once.
     */
    private List<Catalogue> catalogues = new ArrayList<Catalogue>();
    /**
     * The same list instance the adapter draws from, so additions appear only after
     * notifyContentChanged.
     */
    private List<PostCell> cells = new ArrayList<PostCell>();
    private ArrayList<Album> albums = new ArrayList<Album>();
    /**
     * Maps a page id to its catalogue entry; shared with the adapter and used to fill title cells.
     */
    private Map<String, Catalogue> cataloguesById = new HashMap<String, Note.Catalogue>();
    int lastLoadedIndex;
    String pageId = "";
    String noteId;
    String extra;
    /**
     * Fetched pages keyed by catalogue index; NoteLoadTask replaces it with a fresh array holding
     * only page 0.
     */
    SparseArray<Note> notesByIndex = new SparseArray<Note>();

    /**
     * Bound to the thread that constructs the fragment; fetch threads post their follow-up tasks
     * through it.
     */
    Handler mainHandler = new Handler();

    /**
     * Loads the page at index. An index outside the catalogue gives an empty pageId instead of an
     * exception: with 3 entries, indexes 0 to 2 take their pid and 3 does not. A cached page is
     * shown at once; otherwise a new fetch thread starts.
     */
    void loadNoteAt(int index) {
        if (index >= 0 && index < catalogues.size()) {
            pageId = catalogues.get(index).pid;
        } else {
            pageId = "";
        }
        Note cache = notesByIndex.get(index);
        if (cache != null) {
            showNote(cache);
            // Cancelling after a cache hit keeps an older pending fetch from also showing its page
            // on top of this one.
            if (pageLoader != null) {
                pageLoader.cancel();
            }
        } else {
            // The previous fetch is cancelled before its replacement starts; its result will still
            // reach the cache through NoteCacheTask.
            if (pageLoader != null) {
                pageLoader.cancel();
            }
            pageLoader = new NoteRequestThread(this, getActivity(), noteId,
                    pageId, index, extra);
            pageLoader.start();
        }
    }

    /**
     * Renders one fetched page, or the failure state for null. Only the first non-null note binds
     * the adapter and seeds the catalogue; each note with posts appends its first post's cells. It
     * ends by recording currentIndex as loaded and hiding load-more when that index is the last
     * catalogue entry.
     */
    void showNote(Note note) {
        if (note == null) {
            // The list is hidden only when nothing has been shown yet; a later failed page keeps
            // existing content and just restores the footer.
            if ((catalogues.size() < 1 && cells.size() < 1)) {
                postList.setVisibility(View.GONE);
            }
            loadingTip.setVisibility(View.VISIBLE);
            loadingOngoing.setVisibility(View.GONE);
            DialogUtils.makeToastById(getActivity(),
                    R.string.notes_detail_load_failed);
            return;
        }
        if (catalogues.size() < 1) {
            noteAdapter.bindData(note);
            if (note.titleLists.size() > 0) {
                catalogues.addAll(note.titleLists);
                indexCatalogues(catalogues);
            }
        }
        // Albums are taken once, from the first note that carries any.
        if (note.albums != null && note.albums.size() > 0 && albums.size() < 1) {
            albums.addAll(note.albums);
        }
        if (note.posts.size() > 0) {
            if (reloading) {
                cells.clear();
            }
            // Only the first post's cells are read; further posts in the note are not used here.
            List<PostCell> reshapeCells = note.posts.get(0).cells;
            for (int i = 0; i < reshapeCells.size(); i++) {
                // set title content
                PostCell cell = reshapeCells.get(i);
                // A title cell whose pid is a known catalogue id gets that entry's route, and its
                // title too when the cell has none.
                if (cell instanceof TitleCell) {
                    TitleCell titleCell = ((TitleCell) cell);
                    if (cataloguesById.keySet()
                            .contains(titleCell.pid)) {
                        if (TextUtils.isEmpty(titleCell.title)) {
                            titleCell.setTitle(cataloguesById.get(
                                    titleCell.pid).title);
                        }
                        // set title route
                        titleCell.setRoute(cataloguesById.get(titleCell.pid)
                                .getRoute());
                    }
                }
            }

            // set note 的第一个 post 的第一个cell 的 id
            if (catalogues != null && catalogues.size() > currentIndex) {
                // Maps this page's first cell pid to the current catalogue entry, so title cells
                // carrying that pid in later pages get its title and route.
                cataloguesById.put(note.posts.get(0).cells.get(0).pid,
                        catalogues.get(currentIndex));
            }
            cells.addAll(reshapeCells);
            noteAdapter.notifyContentChanged();
            if (reloading) {
                postList.setSelectionFromTop(1, 0);
                reloading = false;
            }
        }
        // Set even when the note has no posts, so the next load-more moves past this index.
        lastLoadedIndex = currentIndex;

        loadingTip.setVisibility(View.VISIBLE);
        loadingOngoing.setVisibility(View.GONE);
        // With 5 catalogue entries, load-more hides once index 4 is shown; with no catalogue, size
        // minus one is -1 and never matches, so the button stays visible.
        if (lastLoadedIndex == catalogues.size() - 1) {
            loadMoreButton.setVisibility(View.GONE);
        } else {
            loadMoreButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entries sharing a pid overwrite earlier ones, so the last one wins.
     */
    private void indexCatalogues(List<Catalogue> catalogues) {
        for (Catalogue catalogue : catalogues) {
            cataloguesById.put(catalogue.pid, catalogue);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until the activity exists, since the task reads assets through
        // getActivity().
        new NoteLoadTask(this).execute();
    }

    @Override
    public void onClick(View v) {
        // The top button jumps to the list start and hides itself; load-more warns when offline,
        // asks on mobile data while the tip preference is set, and otherwise loads the next page.
        if (v.getId() == R.id.action_top) {
            postList.setSelectionFromTop(0, 0);
            v.setVisibility(View.GONE);
        } else if (v.getId() == R.id.load_more) {
            // loading note after cache note
            if (!NetworkChecker.isNetworkAvailable(getActivity())) {
                DialogUtils.makeNetworkErrorToast(getActivity());
            } else if (NetworkChecker.isMobileNetwork(getActivity())
                    && PreferenceManager
                            .getDefaultSharedPreferences(getActivity())
                            .getBoolean("note_show_network_tips",
                                    true)) {
                // 非 wifi 网络，首次加载时，提示流量信息

                PreferenceManager
                        .getDefaultSharedPreferences(getActivity()).edit()
                        .putBoolean("note_show_network_tips", false)
                        .commit();
                // The preference was cleared just above, so this prompt runs only the first time;
                // later taps on mobile data load directly.
                FragmentTransaction ft = getActivity()
                        .getSupportFragmentManager().beginTransaction();
                // The tag lookup keeps a second warning dialog from stacking when one is already
                // showing.
                if (getActivity()
                        .getSupportFragmentManager()
                        .findFragmentByTag(
                                "note_show_network_tips") == null) {
                    ft.addToBackStack(null);
                    // Confirming runs LoadMoreDialogListener, which performs the same steps as the
                    // else branch below.
                    NetworkTrafficDialogFragment
                            .newInstance(new LoadMoreDialogListener(this))
                            .show(ft, "note_show_network_tips");
                }

            } else {
                loadingTip.setVisibility(View.GONE);
                loadingOngoing.setVisibility(View.VISIBLE);
                // The next page follows the last loaded one: after index 2 is shown, this requests
                // 3.
                currentIndex = lastLoadedIndex + 1;
                loadNoteAt(currentIndex);

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the launch timer that onResume logs under the same "note detail" key.
        LaunchTimer.markLaunchStart("note detail");
        if (getArguments() != null) {
            String datasource = getArguments().getString(
                    "datasource");
            if (!TextUtils.isEmpty(datasource)) {
                dataSource = datasource;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.note_detail, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts a navigation state with no title, list-style back and no menu to bus
        // listeners.
        BusProvider.getInstance().post(
                new NavigationState("", BackAction.LIST_BACK, MenuAction.NONE));
        AnalyticsHelper.onEvent(getActivity(),
                "page_view", "\u6e38\u8bb0\u8be6\u60c5\u9875PV");
        LaunchTimer.logLaunchCost("note detail");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // The first screen's extent is captured only while row 0 sits flush with the top.
        if (firstVisibleItem == 0) {
            if (postList.getChildAt(0) != null
                    && postList.getChildAt(0).getTop() == 0) {
                lastVisibleIndex = postList.getLastVisiblePosition();
            }
        }
        // Lets the pinned header follow the first visible row when the layout supplies a
        // PinnedHeaderListView.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view)
                    .updatePinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // when scrolling stops below the first screen, show top button
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (postList.getFirstVisiblePosition() > lastVisibleIndex) {
                // show top btn
                if (postList.getLastVisiblePosition() == noteAdapter.getCount() - 1) {
                    placeHolder.setVisibility(View.VISIBLE);
                } else {
                    placeHolder.setVisibility(View.GONE);
                }
                Animation fadein = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.anim_fadein);
                topButton.startAnimation(fadein);
                topButton.setVisibility(View.VISIBLE);
            } else {
                topButton.clearAnimation();
                topButton.setVisibility(View.GONE);
            }
        } else {
            // Any scrolling hides the button; it can reappear only at the next idle check.
            topButton.clearAnimation();
            topButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Builds the list with one header and one footer from the adapter. The footer holds
        // loadingTip, loadingOngoing and load-more, which must exist before NoteLoadTask reaches
        // showNote; the Fragment lifecycle runs this before onActivityCreated starts that task.
        postList = (ListView) view.findViewById(R.id.post_list);
        // The pinned title view is attached only when the layout's list is a PinnedHeaderListView.
        if (postList instanceof PinnedHeaderListView) {
            PinnedHeaderListView headListView = (PinnedHeaderListView) postList;
            View headView = getActivity().getLayoutInflater().inflate(
                    R.layout.note_detail_pinned_title, headListView, false);
            headListView.setPinnedHeaderView(headView);
        }
        FixedViewInfo fixedViewHeader = NoteDetailAdapter.createHeaderView(
                getActivity(), postList);

        ArrayList<FixedViewInfo> headerInfos = new ArrayList<FixedViewInfo>();
        headerInfos.add(fixedViewHeader);
        FixedViewInfo fixedViewFooter = NoteDetailAdapter.createFooterView(
                getActivity(), postList);
        ArrayList<FixedViewInfo> footerInfos = new ArrayList<FixedViewInfo>();
        footerInfos.add(fixedViewFooter);

        topButton = (Button) view.findViewById(R.id.action_top);
        placeHolder = view.findViewById(R.id.place_holder);
        loadingTip = fixedViewFooter.view.findViewById(R.id.loading_tip);
        // The footer tip starts hidden until the first page finishes.
        loadingTip.setVisibility(View.GONE);
        loadingOngoing = fixedViewFooter.view
                .findViewById(R.id.loading_ongoing);
        // The adapter gets the live cells list and id map, so showNote's edits reach it without
        // rebinding; the cast requires the host to be a BaseFragmentActivity.
        noteAdapter = new NoteDetailAdapter(postList, headerInfos, footerInfos,
                getActivity(), cells, cataloguesById,
                ((BaseFragmentActivity) getActivity()).getImageLoader());
        postList.setAdapter(noteAdapter);

        postList.setOnScrollListener(this);
        topButton.setOnClickListener(this);

        loadMoreButton = fixedViewFooter.view.findViewById(R.id.load_more);
        loadMoreButton.setOnClickListener(this);
    }

    /**
     * Stores the value under "datasource", the key onCreate reads; an empty value leaves
     * dataSource at its default.
     */
    public static Fragment newInstance(String dataSource) {
        Fragment fragment = new NoteDetailFragment();
        Bundle args = new Bundle();
        args.putString("datasource", dataSource);
        fragment.setArguments(args);
        return fragment;
    }
}
