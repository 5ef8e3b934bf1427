/*
 * Lists client records with a search filter. mClientList is what the list shows, and
 * mBackupClientList is what a search reads. Both refer to the same list after construction or
 * updateData, and a filter result then replaces only mClientList. A record with a non-empty user
 * name renders as a full mc_item row with a delete icon, whose clicks go to the activity. Any
 * other record, such as the blank placeholder added when a search matches nothing, renders as a
 * non-clickable "No search found" row. The activity passed in must implement View.OnClickListener;
 * otherwise the constructor's cast throws ClassCastException.
 */
package com.lannobex.msg.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.model.ClientDO;

import java.util.ArrayList;
import java.util.List;

public class ClientListAdapter extends ParentAdapter {

    private LayoutInflater mLayoutInflater;
    private List<ClientDO> mClientList;
    private View.OnClickListener deleteButtonClickHandler;

    /**
     * Full client list that every search runs against; filtering never replaces it.
     */
    private List<ClientDO> mBackupClientList;

    public ClientListAdapter(Activity activity, List<ClientDO> clientList) {
        super();
        mLayoutInflater = LayoutInflater.from(activity);
        deleteButtonClickHandler = ((View.OnClickListener) activity);
        mClientList = clientList;
        mBackupClientList = clientList;
    }


    /**
     * Both references are reset to the new list, so any search result being shown is discarded.
     */
    public void updateData(List<ClientDO> clientList) {
        mClientList = clientList;
        mBackupClientList = clientList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mClientList.size();
    }

    @Override
    public Object getItem(int position) {
        return mClientList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 1 for a record with a non-null, non-empty user name and 0 otherwise. An exception,
     * such as an out-of-range position, is logged and also gives 0.
     */
    @Override
    public int getItemViewType(int position) {

        String userName = null;

        try {

            ClientDO client = mClientList.get(position);

            userName = client.getUserName();

        } catch (Exception e) {

            Log.i("Datetypefalg", "" + e);

        }

        return (userName != null && !userName.equalsIgnoreCase("")) ? 1 : 0;

    }

    @Override
    public View getView(final int position, View v, ViewGroup vg) {
        ViewHolder mViewHolder;

        int itemType = getItemViewType(position);

        ClientDO mClientDO = mClientList.get(position);

        // A freshly created holder defaults to type 1, matching the mc_item layout inflated here.
        if (v == null) {

            v = mLayoutInflater.inflate(R.layout.mc_item, null);
            mViewHolder = new ViewHolder();
            v.setTag(mViewHolder);
        }

        if (mClientDO != null) {

            if (itemType == 1) {

                mViewHolder = (ViewHolder) v.getTag();

                // A recycled view that came from a "No search found" row has a type-0 holder and
                // lacks the client views, so a new mc_item row replaces it.
                if (mViewHolder.getItemType() != 1) {
                    v = mLayoutInflater.inflate(R.layout.mc_item, null);
                    mViewHolder = new ViewHolder();
                    v.setTag(mViewHolder);
                }

                // The views are looked up again on every bind, so the holder always refers to the
                // views of the row being returned.
                mViewHolder.mTextViewClientName = (TextView) v.findViewById(R.id.mc_name);

                mViewHolder.mTextViewClientUserName = (TextView) v.findViewById(R.id.mc_username);

                mViewHolder.mTextViewClientNumber = (TextView) v.findViewById(R.id.mc_number);

                mViewHolder.mTextViewClientEmail = (TextView) v.findViewById(R.id.mc_email);

                mViewHolder.mImageClient = (ImageView) v.findViewById(R.id.mc_img_user);

                mViewHolder.setArrow((ImageView) v.findViewById(R.id.mc_ic_go));
                mViewHolder.deleteOption = (ImageView) v.findViewById(R.id.deletebutton);

                // The delete icon carries its row position as a string, for example "3", for the
                // activity's click handler to read.
                mViewHolder.deleteOption.setTag(position + "");

                mViewHolder.deleteOption.setOnClickListener(deleteButtonClickHandler);

                mViewHolder.setInfo(mClientDO);
            } else {

                // The empty row is always newly inflated, so any recycled view is dropped for this
                // position.
                v = mLayoutInflater.inflate(R.layout.empty_row_layout, null);

                // Type 0 marks this holder so that a later full row will not reuse this layout.
                mViewHolder = new ViewHolder(0);

                mViewHolder.mTextViewClientName = (TextView) v.findViewById(R.id.txt_EmptyText);
                mViewHolder.mTextViewClientName.setText("No search found");

                v.setTag(mViewHolder);

                // Clears click handling so the "No search found" row cannot be selected.
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setClickable(false);
                v.setLongClickable(false);
            }

        }

        return v;

    }

    private static class ViewHolder {
        private TextView mTextViewClientName, mTextViewClientUserName, mTextViewClientNumber, mTextViewClientEmail;
        private ImageView mImageClient, mArrow, deleteOption;
        /**
         * Defaults to 1, the full client row; only the empty row passes 0.
         */
        private int mItemType = 1;

        public ViewHolder(int mType) {
            mItemType = mType;
        }

        public ViewHolder() {

        }

        protected void setInfo(ClientDO client) {
            mTextViewClientName.setText(client.getUserName());
            mTextViewClientNumber.setText(client.getUserNumber());
            mTextViewClientUserName.setText(client.getFName() + " " + client.getLName());
            mTextViewClientEmail.setText(client.getUserEmail());
            mImageClient.setImageResource(getImageResourceFor(client.getType()));
        }

        private int getImageResourceFor(int type) {

            // Type 4 gets the ic_res_mc icon; every other type gets ic_user_mc.
            return (4 == type) ? R.drawable.ic_res_mc : R.drawable.ic_user_mc;
        }

        public int getItemType() {
            return mItemType;
        }

        public ImageView getArrow() {
            return mArrow;
        }

        public void setArrow(ImageView mArrow) {
            this.mArrow = mArrow;
        }
    }

    // ================= Filtering =================

    public List<ClientDO> getFilteredList(CharSequence mConstraint) {
        // Returns a new list of backup records whose user name, email, first name, last name or
        // number contains the constraint, ignoring case. For example, "lee" matches a last name
        // "Lee". A null constraint gives an empty list. Each of those five getters must return
        // non-null, or toLowerCase throws.
        ArrayList<ClientDO> mFilteredList = new ArrayList<>();
        if (mConstraint != null) {
            List<ClientDO> allItems = mBackupClientList;
            for (ClientDO mClientDO : allItems) {
                if (mClientDO.getUserName().toLowerCase().contains(mConstraint.toString().toLowerCase()) ||
                        mClientDO.getUserEmail().toLowerCase().contains(mConstraint.toString().toLowerCase()) ||
                        mClientDO.getFName().toLowerCase().contains(mConstraint.toString().toLowerCase()) ||
                        mClientDO.getLName().toLowerCase().contains(mConstraint.toString().toLowerCase()) ||
                        mClientDO.getUserNumber().toLowerCase().contains(mConstraint.toString().toLowerCase())) {
                    mFilteredList.add(mClientDO);
                }
            }
        }
        return mFilteredList;
    }

    @Override
    public Filter getFilter() {
        Log.i("getFilteredDelivey11", "getFilter");
        // A new filter is created on each call; it shares this adapter's lists.
        return (new ClientFilter());
    }

    private class ClientFilter extends Filter {

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Only the displayed list is replaced; the backup stays whole for the next search.
            mClientList = (List<ClientDO>) results.values;

            notifyDataSetChanged();

        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Log.i("Constraint", "" + constraint);

            List<ClientDO> filteredClients = getFilteredList(constraint);

            // When nothing matches, a blank ClientDO is added so the list shows one row. If its
            // user name is null or empty, getItemViewType gives it type 0 and it renders as "No
            // search found".
            if (filteredClients.size() == 0) {

                ClientDO noMatch = new ClientDO();
                filteredClients.add(noMatch);
            }
            FilterResults results = new FilterResults();
            results.values = filteredClients;

            return results;

        }

    }

}
