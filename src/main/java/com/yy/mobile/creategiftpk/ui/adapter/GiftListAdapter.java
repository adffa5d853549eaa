/*
 * Backs a RecyclerView list of paid gifts from which one team picks its gift for a gift PK.
 * updateGiftList wraps each gift config in a PaidGiftWraper and marks this team's saved pick and
 * the other team's pick from IGiftPkCore. It diffs the new rows against the shown ones on a
 * computation thread and applies the result on the main thread. onBindViewHolder draws each row,
 * and its click handler moves the selection, refuses a gift the other team holds and saves the new
 * pick back to the core. mSelectedPosition, the rows' isSelected flags and the core's saved gifts
 * are state shared by both paths; setRv has to run first, since both can dereference mRv.
 */
package com.yy.mobile.creategiftpk.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.yy.mobile.creategiftpk.R;
import com.yy.mobile.creategiftpk.core.IGiftPkCore;
import com.yy.mobile.creategiftpk.diffutil.DiffUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.gift.ExternalPaidGiftConfig;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends RecycleViewAdapterCompat<GiftListAdapter.PaidGiftWraper> {
    Activity mContext;
    /**
     * Rows currently shown; it is replaced only on the main thread, either by the clear path or
     * after a diff has been dispatched, so getItem and getItemCount read it.
     */
    List<PaidGiftWraper> giftList = new ArrayList<>();

    /**
     * Adapter position of this team's selected row, or -1 when there is none; every update resets
     * it and a click sets it.
     */
    int mSelectedPosition = -1;
    /** The latest update's rows, null after a clear; only their diff is applied. */
    List<PaidGiftWraper> latestList;
    RecyclerView mRv;
    /**
     * 0 makes the adapter read and write the core's blue-team selection; any other value uses the
     * yellow-team one.
     */
    public int team;
    /**
     * Composed into the diff stream so its delivery follows the caller's lifecycle.
     */
    LifecycleTransformer<DiffUtil.DiffResult> transformer;

    public void setTeam(int team){
        this.team  = team;
    }

    public void setRv(RecyclerView rv){
        this.mRv = rv;
    }


    public GiftListAdapter(Activity context,LifecycleTransformer<DiffUtil.DiffResult> transformer){
        mContext = context;
        this.transformer = transformer;
    }


    /**
     * list must be non-null, because size() is called on it before anything else.
     */
    public void updateGiftList(List<ExternalPaidGiftConfig> list){
        // Reset first, so it stays -1 when no row matches this team's saved gift.
        mSelectedPosition = -1;
        // An empty list clears synchronously, and the null latestList makes any diff still in
        // flight fail its staleness check.
        if (list.size()==0){
            latestList = null;
            giftList.clear();
            notifyDataSetChanged();
            return;
        }

        MLog.info("GiftListAdapter","->updateGiftList");
        List<PaidGiftWraper> newList = new ArrayList<>();
        for (int i=0;i<list.size();i++){
            PaidGiftWraper paidGiftWraper = new PaidGiftWraper();
            paidGiftWraper.builder(list.get(i));

            // Gifts are matched to the teams' saved picks by type alone.
            ExternalPaidGiftConfig giftBule = ICoreManagerBase.getCore(IGiftPkCore.class).getSelectGiftOfTeamBlue();
            ExternalPaidGiftConfig giftYellow = ICoreManagerBase.getCore(IGiftPkCore.class).getSelectGiftOfTeamYellow();
            // For example, with team 0, blue holding type A and yellow holding B, the A row gets
            // isSelected and its index, and the B row gets update, which areContentsTheSame
            // compares. If both teams hold the same type, the own-team branch wins; if several
            // rows share a type, the last index wins.
            if (team == 0){
                if (giftBule!=null && (giftBule.type!=null)&& giftBule.type.equals(paidGiftWraper.type)){
                    paidGiftWraper.isSelected = true;
                    mSelectedPosition = i;
                }else if (giftYellow!=null && (giftYellow.type!=null)&& giftYellow.type.equals(paidGiftWraper.type)){
                    paidGiftWraper.isSelected = false;
                    paidGiftWraper.update = true;
                }
            }else {
                if (giftYellow!=null && (giftYellow.type!=null)&& giftYellow.type.equals(paidGiftWraper.type)){
                    paidGiftWraper.isSelected = true;
                    mSelectedPosition = i;
                }else if (giftBule!=null && (giftBule.type!=null)&& giftBule.type.equals(paidGiftWraper.type)){
                    paidGiftWraper.isSelected = false;
                    paidGiftWraper.update = true;
                }
            }
            newList.add(paidGiftWraper);
        }


        // The diff runs on a computation thread against a copy of giftList as it stands, and the
        // transformer ties the stream to the caller's lifecycle. giftList is replaced with newList
        // on the main thread only after the updates have been dispatched.
        final List<PaidGiftWraper> oldList = new ArrayList<>(giftList);
        // Set before subscribing so the consumer can tell whether this list is still the newest
        // one.
        latestList = newList;
        Observable.create(new ObservableOnSubscribe<DiffUtil.DiffResult>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<DiffUtil.DiffResult> e) {
                try {
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new GiftDiff(oldList, newList));
                    // On an exception nothing is emitted, so giftList keeps its old rows for this
                    // update.
                    e.onNext(diffResult);
                }catch (Exception ex){
                    MLog.error("GiftListAdpater",ex);
                }
            }
        }).subscribeOn(Schedulers.computation()).compose(transformer).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiffUtil.DiffResult>() {
            @Override
            public void accept(@NonNull DiffUtil.DiffResult diffResult) {
                // A later update has replaced or cleared this list, so this diff is stale.
                if (newList != latestList){
                    return;
                }
                try {
                    diffResult.dispatchUpdatesTo(GiftListAdapter.this);
                    // Scrolls only for a selection past the first row; -1 and 0 leave the scroll
                    // position as it is.
                    if (mSelectedPosition>0){
                        mRv. scrollToPosition(mSelectedPosition);
                    }
                    giftList.clear();
                    giftList.addAll(newList);
                }catch (Exception ex){
                    MLog.error("GiftListAdpater",ex);
                }
            }
        });


    }



    @Override
    public int getItemCount() {
        return giftList.size();
    }

    @Override
    public PaidGiftWraper getItem(int position) {
        // Out-of-range positions give null, and onBindViewHolder skips a null row.
        if (position >= 0 && position < getItemCount()) {
            return giftList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public View onCreateView(ViewGroup viewGroup, int viewType) {
       // attachToRoot is false because the RecyclerView attaches the view itself.
       return LayoutInflater.from(mContext).inflate(R.layout.layout_gift_item,viewGroup,false);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PaidGiftWraper giftItem = getItem(position);
        if (giftItem==null){
            return;
        }




        RecycleImageView ivGiftIcon = holder.get(R.id.iv_gift_icon);
        TextView tvGiftName =  holder.get(R.id.tv_gift_name);
        TextView tvGiftPrice =  holder.get(R.id.tv_gift_price);
        View ivSelectedTag = holder.get(R.id.iv_selected_tag);
        ImageView jiaobiaoBigGif= holder.get(R.id.jiaobiao_bigGif);


        // INVISIBLE keeps the tag's space in the layout, while the other badge uses GONE and gives
        // its space up.
        if (giftItem.isSelected){
            ivSelectedTag.setVisibility(View.VISIBLE);
        }else {
            ivSelectedTag.setVisibility(View.INVISIBLE);
        }

        if(giftItem.isBig){
            jiaobiaoBigGif.setVisibility(View.VISIBLE);
        }else{
            jiaobiaoBigGif.setVisibility(View.GONE);
        }
        // The default drawable is shown when the icon cannot be loaded.
        ImageLoader.loadImage(ivGiftIcon ,giftItem.iconPath,R.drawable.icon_gift_default);
        tvGiftName.setText(giftItem.name==null?"":giftItem.name);
        if (giftItem.price!=null){
            // price is divided by 100 as a float, so 1250 becomes 12.5 before gift_price_format
            // formats it.
            tvGiftPrice.setText(mContext.getString(R.string.gift_price_format, (giftItem.price.intValue() / 100f)));
        }else {
            tvGiftPrice.setText("");
        }

        // The listener captures this bind's giftItem and holder but reads the position from
        // getAdapterPosition when the click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info("GiftListAdapter","->click select gift pos="+ holder.getAdapterPosition());
                // Clicking the row that is already selected does nothing.
                if (mSelectedPosition == holder.getAdapterPosition()){
                    return;
                }
                // Team 0 may not take the gift yellow has saved; the toast is shown and the
                // selection is left as it is.
                if (team == 0){
                    if (giftItem.type!=null && ICoreManagerBase.getCore(IGiftPkCore.class).getSelectGiftOfTeamYellow()!=null
                            && giftItem.type.equals(ICoreManagerBase.getCore(IGiftPkCore.class).getSelectGiftOfTeamYellow().type)){
                        Toast.makeText(mContext.getApplicationContext(),"已经被黄队选中",android.widget.Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else{
                    if (giftItem.type!=null && ICoreManagerBase.getCore(IGiftPkCore.class).getSelectGiftOfTeamBlue()!=null
                            && giftItem.type.equals(ICoreManagerBase.getCore(IGiftPkCore.class).getSelectGiftOfTeamBlue().type)){
                        Toast.makeText(mContext.getApplicationContext(),"已经被蓝队选中",android.widget.Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // A visible old row has its tag hidden directly; an off-screen one is marked
                // changed so it rebinds with isSelected false.
                if (mSelectedPosition!=-1){
                    RecycleViewAdapterCompat.ViewHolder selectedHolder = (ViewHolder) mRv.findViewHolderForLayoutPosition(mSelectedPosition);
                    if (selectedHolder!=null){
                        selectedHolder.get(R.id.iv_selected_tag).setVisibility(View.INVISIBLE);
                        if (MLog.isLogLevelAboveDebug())MLog.debug("GiftListAdapter","->onClick reset pos="+mSelectedPosition);
                    }else {
                        if (MLog.isLogLevelAboveDebug())MLog.debug("GiftListAdapter","->onClick notifyItemChanged reset pos="+mSelectedPosition);
                        notifyItemChanged(mSelectedPosition);
                    }
                    // Clears the flag on the data as well, so later binds and diffs see the old
                    // row as unselected.
                    PaidGiftWraper lastItem = getItem(mSelectedPosition);
                    if (lastItem!=null)lastItem.isSelected = false;
                }
                // Records the new position, marks the row and saves it to the core under this
                // adapter's team.
                mSelectedPosition = holder.getAdapterPosition();
                giftItem.isSelected = true;
                ivSelectedTag.setVisibility(View.VISIBLE);
                if (team == 0){
                    ICoreManagerBase.getCore(IGiftPkCore.class).saveSelectedGiftOfTeamBlue(giftItem);
                }else{
                    ICoreManagerBase.getCore(IGiftPkCore.class).saveSelectedGiftOfTeamYellow(giftItem);
                }


            }
        });




    }



    /**
     * A copy of a gift config that carries the two flags the diff compares.
     */
    static class PaidGiftWraper extends ExternalPaidGiftConfig{
        boolean isSelected = false;
        boolean update = false;
        /**
         * Copies eight fields; any other field of the config keeps its default.
         */
        ExternalPaidGiftConfig builder(ExternalPaidGiftConfig ex){
            this.isBig = ex.isBig;
            this.price = ex.price;
            this.gifPath = ex.gifPath;
            this.grade = ex.grade;
            this.description = ex.description;
            this.iconPath = ex.iconPath;
            this.name = ex.name;
            this.type = ex.type;
            return this;
        }



        @Override
        public String toString() {
            return "PaidGiftWraper{" +
                    "isSelected=" + isSelected +
                    ",update=" + update +
                    ",name="+name+
                    '}';
        }
    }

    /**
     * Rows count as the same item when their types are equal; a null type never matches.
     */
    class GiftDiff extends DiffUtil.Callback{
            List<PaidGiftWraper> mOldList, mNewList;
            public GiftDiff(List<PaidGiftWraper> oldList, List<PaidGiftWraper> newList) {
                this.mOldList = oldList;
                this.mNewList = newList;
            }

            @Override
            public int getOldListSize() {
                // A null list counts as empty.
                return mOldList != null ? mOldList.size() : 0;
            }

            @Override
            public int getNewListSize() {
                return mNewList != null ? mNewList.size() : 0;
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                PaidGiftWraper oldItem = mOldList.get(oldItemPosition);
                PaidGiftWraper newItem = mNewList.get(newItemPosition);
                // For example, old type A against new type A is the same item, even if the price
                // or selection changed; the diff then calls areContentsTheSame for it.
                if ( oldItem != null && newItem != null && oldItem.type!=null && oldItem.type.equals(newItem.type)) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // Flags are compared first; each field is then compared only when the old
                    // value is non-null, so a null old field never reports a change.
                    PaidGiftWraper oldItem = mOldList.get(oldItemPosition);
                    PaidGiftWraper newItem = mNewList.get(newItemPosition);

                    if(oldItem.isSelected != newItem.isSelected){
                        return false;
                    }

                    if(oldItem.update != newItem.update){
                        return false;
                    }

                    if(oldItem.type != null && !oldItem.type.equals(newItem.type)){
                        return false;
                    }

                    if(oldItem.price != null && !oldItem.price.equals(newItem.price)){
                        return false;
                    }

                    if(oldItem.name != null && !oldItem.name.equals(newItem.name)){
                        return false;
                    }
                    if(oldItem.isBig != newItem.isBig){
                        return false;
                    }
                    if(oldItem.iconPath != null && !oldItem.iconPath.equals(newItem.iconPath)){
                        return false;
                    }

                    return true;
            }
      }

}
