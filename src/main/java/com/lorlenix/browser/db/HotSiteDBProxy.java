/*
 * Maps hot-site beans to and from rows of the hot-site table through the content resolver,
 * addressing them by DBConstants.URI_HOTSITE. Writes go through getValues, which turns a bean into
 * ContentValues and encodes its bitmap as PNG bytes. Reads go through selectByFilter, which orders
 * rows by the sort column, builds beans with createBean and keeps at most six. refreshList
 * replaces the table's contents by clearing it and inserting the given beans.
 */
package com.lorlenix.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.lorlenix.browser.model.data.HotSiteBean;
import com.lorlenix.browser.utils.LYBitmapHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class HotSiteDBProxy extends DBBaseProxy<HotSiteBean>{

	/**
	 * The cap is applied only when reading, in selectByFilter; inserts do not enforce it.
	 */
	public final static int HOT_SITE_MAX_NUM = 6;
	private static HotSiteDBProxy sInstance;
    public HotSiteDBProxy(Context context) {
        super(context);
    }
    
    /**
     * Lazily creates one shared instance; the context passed on the first call is the one kept,
     * and later context arguments are ignored.
     */
    public static HotSiteDBProxy getInstance(Context context) {
    	if (sInstance == null) {
    		sInstance = new HotSiteDBProxy(context);
    	}
    	
    	return sInstance;
    }

    @Override
    public Uri insert(HotSiteBean hotSite) {
        ContentValues values = getValues(hotSite);
        // A null bean yields null values, so nothing is inserted and null is returned.
        return values == null ? null : mContentResolver.insert(DBConstants.URI_HOTSITE, values);
    }

    @Override
    public int update(HotSiteBean hotSite) {
        ContentValues values = getValues(hotSite);
		if (values == null) {
			return DBConstants.NEGATIVEONE;
		}
		
		int id = hotSite.getId();
		String selection = getItemIdSelection(id);
		return mContentResolver.update(DBConstants.URI_HOTSITE, values, selection, null);
    }

	@Override
	public int getOperation(HotSiteBean bean) {
		return DBConstants.ZERO;
	}

    @Override
    public ContentValues getValues(HotSiteBean hotSite) {
        if (hotSite == null) {
            return null;
        }
        
        int id = hotSite.getId();
        int sort = hotSite.getSort();
        
        String name = hotSite.getName();
        String url = hotSite.getUrl();
        String iconUrl = hotSite.getIconUrl();
        String nameColor = hotSite.getNameColor();
        byte[] icon = getIcon(hotSite);
        
        ContentValues values = new ContentValues();
        
        // Numeric fields are written only when non-negative and text fields only when non-empty,
        // so on update a negative or empty value leaves the stored column unchanged. Example: id
        // 5, sort -1, name News and no icon give data_id 5, name News and an empty icon, with no
        // sort entry.
        if (id >= 0) {
            values.put(DBConstants.COLUMN_DATA_ID, id);
        }
        if (sort >= 0) {
            values.put(DBConstants.COLUMN_SORT, sort);
        }
		if (!TextUtils.isEmpty(name)) {
			values.put(DBConstants.COLUMN_NAME, name);
		}
		if (!TextUtils.isEmpty(url)) {
			values.put(DBConstants.COLUMN_URL, url);
		}
		if (!TextUtils.isEmpty(iconUrl)) {
			values.put(DBConstants.COLUMN_ICON_URL, iconUrl);
		}
		if (!TextUtils.isEmpty(nameColor)) {
			values.put(DBConstants.COLUMN_TEXT_COLOR, nameColor);
		}
		// The icon is always written, so an update with no bitmap overwrites any stored icon with
		// an empty string.
		if (icon == null || icon.length <= 0) {
			values.put(DBConstants.COLUMN_ICON, "");
		} else {
			values.put(DBConstants.COLUMN_ICON, icon);
		}
        return values;
    }
    
    private byte[] getIcon(HotSiteBean hotsite) {
        Bitmap bm = hotsite.getIcon();
        byte[] bytes = null;
        if (bm != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the bytes.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            bytes = baos.toByteArray();
        }
        return bytes;
    }
    
	@Override
	public List<HotSiteBean> selectAll() {
		return selectByFilter(null);
	}

	@Override
	public List<HotSiteBean> selectByFilter(String filter) {
		String selection = getFilter(filter);
		String sortOrder = DBConstants.COLUMN_SORT + DBConstants.ASC;
		Cursor cursor = mContentResolver
				.query(DBConstants.URI_HOTSITE, null, selection, null,
						sortOrder);
		List<HotSiteBean> list = new ArrayList<HotSiteBean>();
		if (null == cursor) {
			return list;
		}
		// Rows arrive in ascending sort order, so the six kept are those with the lowest sort
		// values; a null cursor returns an empty list.
		while (cursor.moveToNext()) {
			HotSiteBean bean = createBean(cursor);
			if (list.size() >= HOT_SITE_MAX_NUM) {
				break;
			} 
			list.add(bean);
		}
		closeCursor(cursor);
		return list;
	}

    @Override
    public HotSiteBean createBean(Cursor cursor) {
    	HotSiteBean bean = new HotSiteBean();
        // The bean's id comes from data_id, not the _id primary key; each field is set only when
        // its column is in the cursor.
        int columnIndex = cursor.getColumnIndex(DBConstants.COLUMN_DATA_ID);
        if(hasColumn(columnIndex)) {
            int id = cursor.getInt(columnIndex);
            bean.setId(id);
        }
        columnIndex = cursor.getColumnIndex(DBConstants.COLUMN_SORT);
        if(hasColumn(columnIndex)) {
            int sort = cursor.getInt(columnIndex);
            bean.setSort(sort);
        }
        columnIndex = cursor.getColumnIndex(DBConstants.COLUMN_NAME);
		if (hasColumn(columnIndex)) {
			String name = cursor.getString(columnIndex);
			bean.setName(name);
		}
        columnIndex = cursor.getColumnIndex(DBConstants.COLUMN_URL);
        if(hasColumn(columnIndex)) {
            String url = cursor.getString(columnIndex);
            bean.setUrl(url);
        }
        columnIndex = cursor.getColumnIndex(DBConstants.COLUMN_TEXT_COLOR);
        if(hasColumn(columnIndex)) {
            String color = cursor.getString(columnIndex);
            bean.setNameColorValue(color);
        }
        columnIndex = cursor.getColumnIndex(DBConstants.COLUMN_ICON_URL);
		if (hasColumn(columnIndex)) {
			String iconUrl = cursor.getString(columnIndex);
			bean.setIconUrl(iconUrl);
		}
        columnIndex = cursor.getColumnIndex(DBConstants.COLUMN_ICON);
        if (columnIndex != -1) {
            byte[] bytes = cursor.getBlob(columnIndex);
            // Only a non-null blob is decoded; otherwise the bean's icon is left unset.
            if (bytes != null) {
            	Bitmap icon = LYBitmapHelper.getInstance().decodeOnlineAppBitmap(bytes);
                bean.setIcon(icon);
            }
        }
        return bean;
    }

    @Override
	public void refreshList(List<HotSiteBean> list) {
	    // Every existing row is removed before the inserts, and beans are inserted in list order.
	    // A null bean inside the list is skipped by insert, while a null list throws after the
	    // table has already been cleared.
	    clean();
		for (HotSiteBean bean : list) {
			insert(bean);
		}
	}

	public boolean clean() {
        return clean(DBConstants.URI_HOTSITE);
    }

}
