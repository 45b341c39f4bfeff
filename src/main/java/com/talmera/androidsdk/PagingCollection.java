package com.talmera.androidsdk;

import android.os.Parcel;

import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.InfoElement;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.google.gson.JsonArray;

public abstract class PagingCollection extends DaisyObjectWithId {

    public InfoElement collectionInfo;

    public abstract void onFetchComplete(FetchStatus fetchStatus, JsonArray gson);

    public abstract void initFetchNext(DaisySpiceManager spiceManager);

    public abstract ApiRoute getPagingApiEndPoint();

    public abstract RequestParams getRequestParams();

    /**
     * Fetches the next page, or reports FETCH_END through onFetchComplete when the end of the
     * collection has been reached.
     */
    public void fetchNext(DaisySpiceManager daisySpiceManager) {
        if (isEndOfCollection()) {
            onFetchComplete(FetchStatus.FETCH_END, null);
        } else {
            initFetchNext(daisySpiceManager);
        }
    }

    private boolean isEndOfCollection() {
        // Null info means nothing has been fetched yet, so the first page is always requested. The
        // end test uses the total. Example: offset 80, count 19, total 100 gives 99 < 100,
        // so the last item is still fetched.
        return (collectionInfo != null) &&
                ((collectionInfo.getOffset() + collectionInfo.getCount()) >= collectionInfo.getTotal());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay in the same order as the reads in the Parcel constructor.
        dest.writeParcelable(this.collectionInfo, flags);
    }

    public PagingCollection() {
    }

    protected PagingCollection(Parcel in) {
        super(in);
        // Uses InfoElement's class loader so the parcelable is found when it is unparcelled.
        this.collectionInfo = in.readParcelable(InfoElement.class.getClassLoader());
    }


}
