package com.talmera.android.client.common.adapters;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.model.ImageViewHolder;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageStore;

import java.util.List;

/**
 * Base Adapter class for displaying lists of Image items. 
 *
 */
public abstract class ModelListAdapter<T> extends CursorAwareAdapter<T>
{
    private static final String TAG = ModelListAdapter.class.getCanonicalName();

    private final boolean stableIds = false;
    protected Context context2;
    private Integer resourceId = null;
    private ProfileImageSize customizer;
    protected LayoutInflater inflater2;

    public ModelListAdapter(Context context, int resource, List<T> items)
    {
        super(context, resource, items);
        initContext(context);
    }

    /**
     * Each constructor stores its own context and inflater in addition to the base class fields.
     */
    public ModelListAdapter(Context context, Cursor cursor, boolean autoRequery)
    {
        super(context, cursor, autoRequery);
        initContext(context);
    }

    private void initContext(Context context)
    {
        this.context2 = context;
        inflater2 = LayoutInflater.from(this.context2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = null;

        // Positions at or past getCount return null instead of a view.
        if (position < getCount())
        {
            ImageViewHolder holder;
            // Recycled views must carry the ImageViewHolder that createViewHolder set as their
            // tag.
            if (convertView == null)
            {
                view = inflater2.inflate(getLayoutResource(position), parent, false);
                holder = createViewHolder(view, position);
                view.setTag(holder);

            }
            else
            {
                view = convertView;
                holder = (ImageViewHolder) view.getTag();
            }

            // Any exception thrown while binding is logged and swallowed, so the row is still
            // returned.
            try
            {
                // When shouldBind is false, the holder is bound with a null image URL, which also
                // means a null cache id.
                if (shouldBind(position))
                {
                    bindModelView(holder, getImageUrl(position));
                }
                else
                {
                    bindModelView(holder, null);
                }

            }
            catch (Exception e)
            {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged()
    {
        AppLog.log(false, TAG, getTypeName() + " - notifyDataSetChanged");
        super.notifyDataSetChanged();
    }

    public String getTypeName()
    {
        return this.getClass().getSimpleName();
    }

    /**
     * Returns the string used to load the image for the given position.
     */
    public abstract String getImageUrl(int position);
    public abstract int getLayoutResource(int position);

    public abstract <E extends ImageViewHolder> E createViewHolder(View view, int pos);
    public abstract ImageSize getDataSource();

    /**
     * Binds data to the model view
     */
    protected void bindModelView(ImageViewHolder holder, String imageUrl)
    {

        // The cache id is derived only from a non-null image URL.
        String cacheId = null;
        if (imageUrl != null)
        {
            cacheId = ImageStore.extractId(imageUrl);
        }
        // With a customizer set, the image loads through the callback variant. Otherwise the plain
        // offline load is used.
        if (customizer != null)
        {
            ImageLoaderHelper.loadOfflineImageWithCallback(context2, holder.getImageView(), imageUrl,
                                                           getDataSource(), resourceId, customizer, cacheId);
        }
        else
        {
            ImageLoaderHelper.loadOfflineImage(context2, holder.getImageView(), imageUrl,
                                               getDataSource(), resourceId, cacheId);
        }

    }

    /**
     * Implemented by subclasses to determine if the given data is ready to be bound to a view.
     *
     * @param position
     *            (int) - The position of the cursor.
     * @return (boolean) - True if the data is ready to be bound to the view else False
     */
    protected boolean shouldBind(int position)
    {
        return true;
    }

    /**
     * Sets the Image customizer
     */
    public void setCustomizer(ProfileImageSize customizer)
    {
        this.customizer = customizer;
    }

    public void setResourceId(Integer id)
    {
        this.resourceId = id;
    }

}
