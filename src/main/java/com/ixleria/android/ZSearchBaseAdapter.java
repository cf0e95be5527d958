/*
 * Backs a list of search results in which each row shows a name, address and category, drawn with
 * one of three layouts chosen by the row's listing kind. Each add method appends to four parallel
 * lists, so one position indexes the same entry in each, and records that position in one of three
 * sets. getItemViewType reads those sets to pick the kind. getView inflates the matching layout
 * when no row is reused, then fills its text from the lists, and each add calls
 * notifyDataSetChanged so the attached list redraws.
 */
package com.ixleria.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

public class ZSearchBaseAdapter extends BaseAdapter {
    private Context mContext;
    private static final int TYPE_PREMIUM = 0;
    private static final int TYPE_CLAIMED = 1;
    private static final int TYPE_UNCLAIMED = 2;
    private static final int TYPE_MAX_COUNT = TYPE_UNCLAIMED + 1;

    /**
     * Entry i of the names, addresses, categories and ids belongs together; only the add methods
     * write these lists, always to all four at once.
     */
    private ArrayList<String> mNames = new ArrayList<String>();
    private ArrayList<String> mAddrs = new ArrayList<String>();
    private ArrayList<String> mCats = new ArrayList<String>();
    private ArrayList<String> mBizIds = new ArrayList<String>();
    private TreeSet mPremiumSet = new TreeSet();
    private TreeSet mClaimedSet = new TreeSet();
    private TreeSet mUnclaimedSet = new TreeSet();

    private LayoutInflater mInflater;

    public ZSearchBaseAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addPremiumItem(final String name, final String addr, final String cat, final String id) {
        mNames.add(name);
        mAddrs.add(addr);
        mCats.add(cat);
        mBizIds.add(id);
        // The new entry's index is its position, e.g. the third item added gets 2; the int is
        // boxed to Integer, which the later contains checks match.
        mPremiumSet.add(mNames.size() - 1);
        notifyDataSetChanged();
    }

    public void addClaimedItem(final String name, final String addr, final String cat, final String id) {
        mNames.add(name);
        mAddrs.add(addr);
        mCats.add(cat);
        mBizIds.add(id);
        mClaimedSet.add(mNames.size() - 1);
        notifyDataSetChanged();
    }

    public void addUnclaimedItem(final String name, final String addr, final String cat, final String id) {
        mNames.add(name);
        mAddrs.add(addr);
        mCats.add(cat);
        mBizIds.add(id);
        mUnclaimedSet.add(mNames.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the business id rather than the row text; a position past the end yields an
        // empty string instead of throwing.
        if(mBizIds != null && mBizIds.size() > position) {
            return mBizIds.get(position);
        }
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getItemViewType(int position) {
        // A position found in neither the premium nor the claimed set falls through to unclaimed.
        int nRet = TYPE_UNCLAIMED;

        if(mPremiumSet.contains(position)) {
            nRet = TYPE_PREMIUM;
        } else if(mClaimedSet.contains(position)) {
            nRet = TYPE_CLAIMED;
        }

        return nRet;
    }

    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 to 2), since the list recycles rows
        // per type.
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        View rowView = convertView;
        // A recycled view was made for this same type, so only a fresh row needs inflating; all
        // three layouts must contain the three text views looked up below.
        if (null == rowView) {
            // Pick the row layout matching the listing type
            switch(viewType) {
                case TYPE_PREMIUM :
                    rowView = mInflater.inflate(R.layout.searchlistviewlistitempremium, null);
                    break;
                case TYPE_CLAIMED :
                    rowView = mInflater.inflate(R.layout.searchlistviewlistitemclaimed, null);
                    break;
                case TYPE_UNCLAIMED :
                    rowView = mInflater.inflate(R.layout.searchlistviewlistitemunclaimed, null);
                    break;
                default :
                    rowView = mInflater.inflate(R.layout.searchlistviewlistitemunclaimed, null);
                    break;
            }
        }

        final TextView tvTitle = (TextView)rowView.findViewById(R.id.TVSearchListItemTitle);
        final TextView tvAddress = (TextView)rowView.findViewById(R.id.TVSearchListItemAddress);
        final TextView tvCategory = (TextView)rowView.findViewById(R.id.TVSearchListItemCategory);

        tvTitle.setText(mNames.get(position));
        tvAddress.setText(mAddrs.get(position));
        tvCategory.setText(mCats.get(position));

        return rowView;
    }
}
