/*
 * Shows a list of WhiteListAppBean rows in a RecyclerView. It builds a WhiteListAppVH per row from
 * the inflate_white_list_app layout and hands each holder its bean and position to display.
 */
package com.telvevan.simplecameradisable.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.adapter.viewholder.WhiteListAppVH;
import com.telvevan.simplecameradisable.interfaces.IASCommon;
import com.telvevan.simplecameradisable.model.WhiteListAppBean;

import java.util.List;

public class WhiteListAppListAdapter extends RecyclerView.Adapter<WhiteListAppVH> {

    /**
     * Kept as the caller's reference, so getItemCount follows later changes; the caller must
     * notify the adapter after changing it.
     */
    private List<WhiteListAppBean> list;
    private Context context;
    private IASCommon iasCommon;

    public WhiteListAppListAdapter(Context context, List<WhiteListAppBean> list, IASCommon iasCommon) {
        this.list = list;
        this.context = context;
        this.iasCommon = iasCommon;
    }

    @Override
    public WhiteListAppVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_white_list_app, parent, false);
        // The stored context, not the parent's, goes to the holder, which uses it for the package
        // manager, shortcuts and database.
        return new WhiteListAppVH(context, lView, iasCommon);
    }

    @Override
    public void onBindViewHolder(WhiteListAppVH holder, int position) {
        holder.setData(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
