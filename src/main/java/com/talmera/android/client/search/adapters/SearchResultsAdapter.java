/*
 * Shows paged search results and fetches further pages on demand through the appending base
 * adapter. The constructor takes the first page and the total count. findViews requests the next
 * page starting at loadedCount. On success, SearchResultsCallback adds the page size to
 * loadedCount, calls onItemsLoaded to append the results, and refreshes the list. onItemsLoaded
 * turns appending off once the loaded list reaches totalCount. getView picks image styling by
 * result type before the base adapter builds the row, then fills in the title, detail and verified
 * badge.
 */
package com.talmera.android.client.search.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.AppendingAdapter;
import com.talmera.android.client.common.model.ImageViewHolder;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.SearchResult;
import com.talmera.androidsdk.toolbox.core.search.SearchApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.requestparams.RequestParamEnumDict;
import com.talmera.androidsdk.toolbox.core.requestparams.SearchRequestParam;

import java.util.List;

public class SearchResultsAdapter extends AppendingAdapter {

    final static String TAG = SearchResultsAdapter.class.getCanonicalName();

    final private boolean offline = false;
    private String query;
    private List<SearchResult> results;
    final Context context;
    private RequestParamEnumDict.SearchType searchType;

    /**
     * Returned by getDataSource; it stays SMALL because nothing here changes it.
     */
    private ImageSize imageSize = ImageSize.SMALL;
    protected DaisySpiceManager requestTag;


    @Override
    public ImageSize getDataSource() {
        return imageSize;
    }


    @Override
    public Object getItem(int i) {
        return getResult(i);
    }


    public SearchResultsAdapter(Context context, List<SearchResult> results, RequestParamEnumDict.SearchType searchType,
                                String query, int totalCount, DaisySpiceManager requestTag) {
        super(context, 0, results);

        this.results = results;
        this.searchType = searchType;
        this.query = query;
        // loadedCount is the offset of the next page request, starting at the size of the first
        // page.
        this.loadedCount = results.size();
        this.context = context;
        this.requestTag = requestTag;
        setTotalCount(totalCount);
        // When the first page already holds every result, for example 20 of a total of 20, no
        // further page is requested.
        if (results.size()==totalCount){
            setKeepOnAppending(false);
        }
    }

    public SearchResult getResult(int i) {
        return results.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    protected void findViews() {
        // The request carries the same query and type as the first page, offset by loadedCount.
        // Its callback receives this adapter so it can append the page.
        SearchApi searchApi = ApiRegistryProvider.getRegistry().getApi(SearchApi.class);

        SearchRequestParam searchRequestParam = new SearchRequestParam();
        searchRequestParam.setQuery(this.query);
        searchRequestParam.setSearchType(searchType);
        searchRequestParam.setOffset(loadedCount);



        // The key joins query, singular type and offset, for example ending in _20 for offset 20,
        // so each page of each query gets its own cache entry.
        String cacheKey = buildCacheKey(this.query, RequestParamEnumDict.SearchType.toSingular(this.searchType), loadedCount);

        searchApi.searchMusicMetadata(searchRequestParam, new SearchResultsCallback(this), cacheKey).execute(requestTag);


    }


    /**
     * StringBuffer appends a null query as the text null.
     */
    private String buildCacheKey(String query, String searchType, int offset) {
        int offset1 = offset;
        StringBuffer cacheKey = new StringBuffer();
        cacheKey.append("search_").append(query).append("_").append(searchType).append("_").append(offset1);

        return cacheKey.toString();
    }


    @Override
    public List<SearchResult> getItems() {
        return results;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Positions past the loaded results are rendered by the base adapter
        if (position >= results.size()) {
            return super.getView(position, view, parent);
        }

        // Otherwise, fill the data in
        SearchResult result = results.get(position);

        // ARTIST, USER, CURATOR and GENRE rows get the circular extra-small profile customizer and
        // the empty circle drawable. These are set on the base adapter before super.getView builds
        // the row; other types leave the settings as they are.
        switch (result.getResultType()) {
            case ARTIST:
            case USER:
            case CURATOR:
            case GENRE:
                super.setCustomizer(ProfileImageSize.CIRCLE_PROFILE_XS);
                super.setResourceId(R.drawable.artist_profile_circle_empty_sm);
                break;
        }

        view = super.getView(position, view, parent);

        // The cast relies on the row's tag being the SearchResultViewHolder built by
        // createViewHolder.
        SearchResultViewHolder viewHolder = (SearchResultViewHolder) view.getTag();

        viewHolder.titleView.setText(result.getDisplay());

        switch (result.getResultType()) {
            case TRACK:
                // A track result must carry a related entry, or this throws NullPointerException.
                String artistName = result.getRelated().getDisplay(); // Artist is in related
                // Fills the dot_delimited_string format with the artist name first and the detail
                // second.
                String subtitle = String.format(context.getString(R.string.dot_delimited_string), artistName, result.getDetail());
                viewHolder.detailView.setVisibility(View.VISIBLE);
                viewHolder.detailView.setText(subtitle);
                viewHolder.verifiedIcon.setVisibility(View.GONE);
                break;
            case ALBUM:
            case PLAYLIST:
                viewHolder.detailView.setVisibility(View.VISIBLE);
                viewHolder.detailView.setText(result.getDetail());
                viewHolder.verifiedIcon.setVisibility(View.GONE);
                break;
            case USER:
            case CURATOR:
            case ARTIST:

                boolean isURLVerified = false;
                if ((result.getDetail() != null) && (result.getDetail().length() > 0)) {

                    viewHolder.detailView.setVisibility(View.VISIBLE);
                    // A non-empty detail is shown as a handle with an @ prefix, so a detail of abc
                    // shows as @abc.
                    viewHolder.detailView.setText("@" + result.getDetail());
                }
                else {
                    viewHolder.detailView.setVisibility(View.GONE);
                }

                // The verified badge follows isVerified, so recycled rows drop a badge left from
                // an earlier verified result.
                isURLVerified = result.isVerified();
                int visiblity = isURLVerified ? View.VISIBLE:View.GONE;
                viewHolder.verifiedIcon.setVisibility(visiblity);
                break;
            case GENRE:
            default:
                viewHolder.detailView.setVisibility(View.GONE);
        }



        return view;
    }

    @Override
    public void onItemsLoaded(@SuppressWarnings("rawtypes") List items) {
        @SuppressWarnings("unchecked")
        List<SearchResult> newResults = (List<SearchResult>)items;

        if (newResults != null) {
            results.addAll(newResults);
            // For example, with totalCount 45, 40 loaded and 5 new results, the size reaches 45
            // and appending stops. A null list changes nothing.
            if (this.results.size()>=this.totalCount){
                setKeepOnAppending(false);
            }
            else {
                setKeepOnAppending(true);
            }
        }
    }

    @Override
    public int getLayoutResource(int position) {
        // Every position uses the same federated search row layout.
        return R.layout.listitem_federatedsearch;
    }

    @Override
    public String getImageUrl(int position) {
        return results.get(position).getImageUrl();
    }

    @Override
    public ImageViewHolder createViewHolder(View view, int position) {
        SearchResultViewHolder viewHolder = new SearchResultViewHolder();
        viewHolder.titleView = (TextView) view.findViewById(R.id.searchMainText);
        viewHolder.detailView = (TextView) view.findViewById(R.id.searchSubText);
        viewHolder.setImageView((ImageView) view.findViewById(R.id.search_image));
        viewHolder.verifiedIcon = (ImageView) view.findViewById(R.id.verified_icon);
        return viewHolder;
    }
}
