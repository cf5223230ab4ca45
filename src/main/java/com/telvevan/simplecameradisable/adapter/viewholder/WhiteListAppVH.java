/*
 * Displays one app in the whitelist and lets the user toggle it. setData fills the name, icon and
 * selection state from a WhiteListAppBean. A tap on the selection view flips that state, creates
 * or deletes the app's shortcut through AppUtils, and writes the bean's new isSel value through
 * DatabaseUtil. The bean is kept in a field, so the click handler acts on whichever row was last
 * bound to this holder.
 */
package com.telvevan.simplecameradisable.adapter.viewholder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.interfaces.IASCommon;
import com.telvevan.simplecameradisable.model.WhiteListAppBean;
import com.telvevan.simplecameradisable.utils.AppUtils;
import com.telvevan.simplecameradisable.utils.DatabaseUtil;

public class WhiteListAppVH extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_app_logo)
    ImageView ivAppLogo;
    @BindView(R.id.iv_selection)
    View ivSelection;

    private WhiteListAppBean itemVal;
    private IASCommon iasCommon;
    private Context context;
    private PackageManager pm;

    public WhiteListAppVH(Context context, View lView, IASCommon iasCommon) {
        super(lView);
        this.context = context;
        ButterKnife.bind(this, lView);
        this.iasCommon = iasCommon;
        pm = context.getPackageManager();
    }

    public void setData(WhiteListAppBean itemVal, int pos) {
        this.itemVal = itemVal;
        tvName.setText(itemVal.getName());
        // isSel works as a flag: 0 means unselected and any other value means selected. The same
        // value is stored as the tag that onSelection parses.
        ivSelection.setSelected(itemVal.getIsSel() != 0);
        ivSelection.setTag(itemVal.getIsSel());
        // If the package is not installed the exception is logged and the row shows the default
        // icon, not the one a recycled row had.
        try {
            ivAppLogo.setImageDrawable(pm.getApplicationIcon(itemVal.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ivAppLogo.setImageDrawable(pm.getDefaultActivityIcon());
        }
    }

    @OnClick(R.id.iv_selection)
    public void onSelection(View v) {
        int sel = Integer.parseInt(v.getTag().toString());
        // The view's own selected state decides the branch, not the bean: after the flip, selected
        // means the app was just added.
        ivSelection.setSelected(!ivSelection.isSelected());
        if (ivSelection.isSelected()) {
            //Addshortcut
            AppUtils.getInstance().createShortCut(context, itemVal.getPackageName(), itemVal.getName());
            // The bean is the object held in the adapter's list, so the list sees the new value
            // without a rebind.
            itemVal.setIsSel(1);
            DatabaseUtil.getInstance(context).updateWhiteListApp(itemVal);
        } else {
            //delete shortcut
            AppUtils.getInstance().deleteShortCut(context, itemVal.getPackageName(), itemVal.getName());
            itemVal.setIsSel(0);
            DatabaseUtil.getInstance(context).updateWhiteListApp(itemVal);
        }
    }
}
