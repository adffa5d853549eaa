/*
 * Shows the users on the mic list as RecyclerView rows and lets the host pick one of them as
 * leader for this adapter's team. upadteMicList wraps each incoming MicTopInfo in a MicTopInfoEx,
 * marks the rows that match the leaders saved in IGiftPkCore, and fills names and portraits from
 * user info it already has. It then computes a diff on a computation thread and, on the main
 * thread, applies it and swaps the rows into mMicList. onBindViewHolder draws rows from mMicList,
 * and a click on the set-leader view moves the leader mark and saves a copy of that row into
 * IGiftPkCore. setRv must be called first, because both the scroll after a diff and the leader
 * click read mRv.
 */
package com.yy.mobile.creategiftpk.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.yy.mobile.creategiftpk.R;
import com.yy.mobile.creategiftpk.core.IGiftPkCore;
import com.yy.mobile.creategiftpk.diffutil.DiffUtil;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.mic.IMicApi;
import com.yy.mobile.ui.home.BasicFaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.channel.AdminInfo;
import com.yymobile.core.channel.micinfo.MicTopInfo;
import com.yymobile.core.user.IUserCore;
import com.yymobile.core.user.UserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicListAdapter extends RecycleViewAdapterCompat<MicListAdapter.MicTopInfoEx> {

    /**
     * Applied to the diff stream through compose; as an RxLifecycle transformer it ends the stream
     * with its owner's lifecycle, so a result that arrives after that point is never applied.
     */
    LifecycleTransformer<DiffUtil.DiffResult> transformer;

    /**
     * Row states as onBindViewHolder draws them: set_leader shows the set-leader button, is_leader
     * marks this team's leader, and is_other_leader shows the other team's leader badge.
     */
    public enum Team_type {
        set_leader,
        is_leader,
        is_other_leader
    }

    public static class MicTopInfoEx extends MicTopInfo  {
        Team_type teamType;

        /**
         * Makes a new object with the same field values, teamType included. The leader click saves
         * this copy rather than the displayed row instance.
         */
        MicTopInfoEx build() {
            MicTopInfoEx ex = new MicTopInfoEx();
            ex.teamType = this.teamType;
            ex.name = this.name;
            ex.guardianLevel = this.guardianLevel;
            ex.isActualTimeName = this.isActualTimeName;
            ex.isAnchor = this.isAnchor;
            ex.ismultiMic = this.ismultiMic;
            ex.isSpeaking = this.isSpeaking;
            ex.isSubscribe = this.isSubscribe;
            ex.nobleLevel = this.nobleLevel;
            ex.portraitIndex = this.portraitIndex;
            ex.portraitUrl = this.portraitUrl;
            ex.showMenu = this.showMenu;
            ex.time = this.time;
            ex.uid = this.uid;

            return ex;
        }

        /**
         * Every wrapped row starts as set_leader; upadteMicList changes this only for the uids of
         * the saved leaders.
         */
        public static MicTopInfoEx build(MicTopInfo micTopInfo) {
            MicTopInfoEx ex = new MicTopInfoEx();

            ex.name = micTopInfo.name;
            ex.guardianLevel = micTopInfo.guardianLevel;
            ex.isActualTimeName = micTopInfo.isActualTimeName;
            ex.isAnchor = micTopInfo.isAnchor;
            ex.ismultiMic = micTopInfo.ismultiMic;
            ex.isSpeaking = micTopInfo.isSpeaking;
            ex.isSubscribe = micTopInfo.isSubscribe;
            ex.nobleLevel = micTopInfo.nobleLevel;
            ex.portraitIndex = micTopInfo.portraitIndex;
            ex.portraitUrl = micTopInfo.portraitUrl;
            ex.showMenu = micTopInfo.showMenu;
            ex.time = micTopInfo.time;
            ex.uid = micTopInfo.uid;

            ex.teamType = Team_type.set_leader;

            return ex;
        }

        @Override
        public String toString() {
            return "MicTopInfoEx{" +
                    "team_type=" + teamType +
                    ",name=" + name +
                    ",portraitUrl=" + portraitUrl +
                    '}';
        }
    }

    Activity mContext;
    public List<MicTopInfoEx> mMicList = new ArrayList<>();
    /**
     * Admin role of each uid, filled during upadteMicList. onBindViewHolder uses it to decide
     * whether the role icon may be shown.
     */
    private HashMap<Long, AdminInfo> mAdminInfoMap = new HashMap<>();

    RecyclerView mRv;

    public void setRv(RecyclerView rv) {
        this.mRv = rv;
    }

    public MicListAdapter(Activity context, LifecycleTransformer<DiffUtil.DiffResult> transformer) {
        this.mContext = context;
        this.transformer = transformer;
    }

    public List<MicTopInfoEx> getMicList() {
        return mMicList;
    }

    /**
     * Index of this team's leader row, or -1 when there is none. It is set by upadteMicList and by
     * the leader click.
     */
    public int mSelectedPos = -1;
    /**
     * Rows of the latest refresh, null after a clear; only their diff is applied.
     */
    private List<MicTopInfoEx> mLatestData;
    /**
     * With 0, this adapter edits the blue leader. Any other value saves to yellow, though
     * upadteMicList matches the yellow leader only when the value is 1.
     */
    public int team;
    public void setTeam(int team) {
        this.team = team;
    }

    public void upadteMicList(List<MicTopInfo> micList) {
        // Set again below only if this team's saved leader is among the new rows.
        mSelectedPos = -1;
        // An empty or null list clears the rows at once, without a diff. Setting mLatestData to
        // null makes any diff still in flight stale.
        if (micList == null || micList.size() == 0) {
            mLatestData = null;
            mMicList.clear();
            notifyDataSetChanged();
            return;
        }

        List<Long> idList = new ArrayList<>();
        Map<Long, UserInfo> userInfoMap = getUserInfoMap();
        final List<MicTopInfoEx> newData = new ArrayList<>();

        MicTopInfoEx exBlue = ICoreManagerBase.getCore(IGiftPkCore.class).getSelectTeamBlue();
        MicTopInfoEx exYellow = ICoreManagerBase.getCore(IGiftPkCore.class).getSelectTeamYellow();

        for (int i = 0; i < micList.size(); i++) {
            MicTopInfo info = micList.get(i);
            MicTopInfoEx ex = MicTopInfoEx.build(info);

            // Blue is checked first, so a uid saved for both teams counts as the blue leader.
            // Example: with team 0 and the saved blue uid 42 at index 3, that row becomes
            // is_leader and mSelectedPos is 3; with team 1, the same row becomes is_other_leader.
            if (exBlue != null && exBlue.uid == ex.uid) {
                if (team == 0) {
                    ex.teamType = Team_type.is_leader;
                    mSelectedPos = i;
                } else {
                    ex.teamType = Team_type.is_other_leader;
                }
            } else if (exYellow != null && exYellow.uid == ex.uid) {
                if (team == 1) {
                    ex.teamType = Team_type.is_leader;
                    mSelectedPos = i;
                } else {
                    ex.teamType = Team_type.is_other_leader;
                }
            }

            newData.add(ex);
            // The admin role is looked up again for every row on each refresh, so the map holds
            // the latest role for each uid shown.
            mAdminInfoMap.put(micList.get(i).uid, ICoreManagerBase.getChannelLinkCore().getChannelAdminRoles(micList.get(i).uid));

            // A uid missing from the map is looked up in the user cache. If the cache has it, it
            // is added to the map; if not, it is queued for the batch request below. When IMicApi
            // is not registered, nothing is queued.
            if (userInfoMap != null && !userInfoMap.containsKey(micList.get(i).uid)) {
                UserInfo userInfo = ICoreManagerBase.getCore(IUserCore.class).getCacheUserInfoByUid(micList.get(i).uid);

                if (userInfo != null) {
                    userInfoMap.put(micList.get(i).uid, userInfo);
                } else {
                    idList.add(micList.get(i).uid);
                }
            }

            //找不到头像的数据，重新查一下，更新上
            if (userInfoMap != null && userInfoMap.get(ex.uid) != null) {
                // A later non-empty field overrides an earlier one, so the priority is
                // iconUrl_144_144, then iconUrl, then iconUrl_100_100. Example: if only
                // iconUrl_100_100 and iconUrl are set, iconUrl wins.
                if (!StringUtils.isEmpty(userInfoMap.get(ex.uid).iconUrl_100_100)) {
                    ex.portraitUrl = userInfoMap.get(ex.uid).iconUrl_100_100;
                }
                if (!StringUtils.isEmpty(userInfoMap.get(ex.uid).iconUrl)) {
                    ex.portraitUrl = userInfoMap.get(ex.uid).iconUrl;
                }
                if (!StringUtils.isEmpty(userInfoMap.get(ex.uid).iconUrl_144_144)) {
                    ex.portraitUrl = userInfoMap.get(ex.uid).iconUrl_144_144;
                }
                if (!StringUtils.isEmpty(userInfoMap.get(ex.uid).nickName)) {
                    ex.name = userInfoMap.get(ex.uid).nickName;
                }
            }
        }

        // Answers to this request do not reach the rows built here. They can show up only through
        // a later refresh, or at bind time through getUserInfoMap.
        ICoreManagerBase.getCore(IUserCore.class).requestBasicUserInfo(idList, true); //批量查询用户资料

        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug("MicListAdapter", "upadteMicList  micList.size() = " + micList.size());
        }

        // The diff compares against a copy of mMicList as it is now; newData replaces mMicList
        // only after the result is dispatched on the main thread.
        final List<MicTopInfoEx> oldData = new ArrayList<>(mMicList);
        mLatestData = newData;
        Observable.create(new ObservableOnSubscribe<DiffUtil.DiffResult>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<DiffUtil.DiffResult> e) {
                        try {
                            // The second argument asks DiffUtil to detect moved rows. If the
                            // calculation throws, the error is only logged and nothing is emitted,
                            // so the displayed rows stay as they were.
                            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallBack(oldData, newData), true);
                            e.onNext(result);
                        } catch (Exception ex) {
                            MLog.error("MicListAdapter", ex);
                        }
                    }
                })
                .subscribeOn(Schedulers.computation())
                .compose(transformer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiffUtil.DiffResult>() {
                    @Override
                    public void accept(@NonNull DiffUtil.DiffResult diffResult) {
                        // A later refresh has replaced or cleared these rows, so this diff is stale.
                        if (newData != mLatestData) {
                            return;
                        }
                        try {
                            // The changes are dispatched against the adapter first, and mMicList
                            // is replaced in the same main-thread callback.
                            diffResult.dispatchUpdatesTo(MicListAdapter.this);
                            // Brings this team's leader row into view. This relies on mRv having
                            // been set.
                            if (mSelectedPos > 0) {
                                mRv.scrollToPosition(mSelectedPos);
                            }

                            mMicList.clear();
                            mMicList.addAll(newData);

                        } catch (Exception ex) {
                            MLog.error("MicListAdapter", ex);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return mMicList.size();
    }

    @Override
    public MicTopInfoEx getItem(int position) {
        // An out-of-range position returns null, and onBindViewHolder then leaves that row
        // unbound.
        if (position >= getItemCount() || position < 0) {
            return null;
        }

        return mMicList.get(position);
    }

    @Override
    public View onCreateView(ViewGroup viewGroup, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.layout_mic_item, viewGroup, false);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final MicTopInfoEx micTopInfo = getItem(position);
        if (micTopInfo == null) {
            return;
        }

        TextView tvTitleMark = viewHolder.get(R.id.tv_title_mark);
        // Shows a 1-based rank, so position 0 displays "1".
        tvTitleMark.setText(String.valueOf(position + 1));

        // 头像
        RecycleImageView ivPortrait = viewHolder.get(R.id.iv_portrait);
        // Portrait source, in order: iconUrl_100_100, then iconUrl or a positive iconIndex through
        // the face helper, then the row's own portraitUrl. Nothing is loaded when IMicApi is not
        // registered.
        if (getUserInfoMap() != null) {
            UserInfo userInfo = getUserInfoMap().get(micTopInfo.uid);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.iconUrl_100_100)) {
                BasicFaceHelper.loadFace(userInfo.iconUrl_100_100, userInfo.iconIndex,
                        FaceHelperFactory.FaceType.FriendFace, ivPortrait, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
            } else if (userInfo != null && (!TextUtils.isEmpty(userInfo.iconUrl) || userInfo.iconIndex > 0)) {
                BasicFaceHelper.loadFace(userInfo.iconUrl, userInfo.iconIndex,
                        FaceHelperFactory.FaceType.FriendFace, ivPortrait, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
            } else {
                ImageLoader.loadImage(ivPortrait, micTopInfo.portraitUrl, R.drawable.default_portrait);
            }
        }

        // 昵称
        TextView tvNickName = viewHolder.get(R.id.tv_nick_name);
        tvNickName.setText("");
        if (!StringUtils.isEmpty(micTopInfo.name)) {
            // The cut counts UTF-16 chars. A 15-char name shows its first 12 chars plus "...",
            // while a 12-char name is shown whole.
            if(micTopInfo.name.length() > 12) {
                tvNickName.setText(micTopInfo.name.substring(0, 12) + "...");
            } else {
                tvNickName.setText(micTopInfo.name);
            }
        }

        // 身份标识
        ImageView role = viewHolder.get(R.id.role);
        // The role icon appears only when the uid has an admin entry and IMicApi supplies a
        // drawable for it.
        if(mAdminInfoMap.containsKey(micTopInfo.uid)) {
            Drawable drawable = getModuleDrawable(micTopInfo.uid);
            if(drawable != null) {
                role.setVisibility(View.VISIBLE);
                role.setImageDrawable(drawable);
            } else {
                role.setVisibility(View.GONE);
            }
        } else {
            role.setVisibility(View.GONE);
        }

        ImageView ivSelectedOtherTeam = viewHolder.get(R.id.iv_selected_other_team);
        TextView tvSelectedTeam = viewHolder.get(R.id.tv_selected_team);
        TextView tvSetLeader = viewHolder.get(R.id.tv_set_leader);
        // INVISIBLE rather than GONE keeps the three markers' space in the row, so switching
        // between them does not shift the layout.
        if (micTopInfo.teamType == Team_type.is_leader) {
            ivSelectedOtherTeam.setVisibility(View.INVISIBLE);
            tvSelectedTeam.setVisibility(View.VISIBLE);
            tvSetLeader.setVisibility(View.INVISIBLE);
        } else if (micTopInfo.teamType == Team_type.is_other_leader) {
            ivSelectedOtherTeam.setVisibility(View.VISIBLE);
            // Team 0 is blue, so another team's leader shown here is the yellow leader.
            if (team == 0) {
                ivSelectedOtherTeam.setImageResource(R.drawable.happypk_yellowleader);
            } else {
                ivSelectedOtherTeam.setImageResource(R.drawable.happypk_blueleader);
            }
            tvSelectedTeam.setVisibility(View.INVISIBLE);
            tvSetLeader.setVisibility(View.INVISIBLE);
        } else if (micTopInfo.teamType == Team_type.set_leader) {
            ivSelectedOtherTeam.setVisibility(View.INVISIBLE);
            tvSelectedTeam.setVisibility(View.INVISIBLE);
            tvSetLeader.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind and captures this row's MicTopInfoEx, not its
        // position.
        tvSetLeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The previous leader is reset first. A visible holder is updated directly;
                // otherwise notifyItemChanged makes its later rebind read the set_leader state
                // assigned just below.
                if (mSelectedPos != -1) {
                    ViewHolder vh = (ViewHolder) mRv.findViewHolderForLayoutPosition(mSelectedPos);

                    if (vh != null) {
                        vh.get(R.id.iv_selected_other_team).setVisibility(View.INVISIBLE);
                        vh.get(R.id.tv_selected_team).setVisibility(View.INVISIBLE);
                        vh.get(R.id.tv_set_leader).setVisibility(View.VISIBLE);
                    } else {
                        notifyItemChanged(mSelectedPos);
                    }

                    MicTopInfoEx ex = getItem(mSelectedPos);
                    ex.teamType = Team_type.set_leader;
                }

                // Takes the holder's adapter position at click time, which may differ from the
                // position it was bound with.
                mSelectedPos = viewHolder.getAdapterPosition();
                micTopInfo.teamType = Team_type.is_leader;

                ivSelectedOtherTeam.setVisibility(View.INVISIBLE);
                tvSelectedTeam.setVisibility(View.VISIBLE);
                tvSetLeader.setVisibility(View.INVISIBLE);

                // Saves a copy whose teamType is is_leader. On the next upadteMicList, that saved
                // uid is matched again to mark the row.
                if (team == 0) {
                    ICoreManagerBase.getCore(IGiftPkCore.class).saveSelectTeamBlue(micTopInfo.build());
                } else {
                    ICoreManagerBase.getCore(IGiftPkCore.class).saveSelectTeamYellow(micTopInfo.build());
                }
            }
        });
    }

    /**
     * Returns null when IMicApi is not registered; upadteMicList and onBindViewHolder then skip
     * filling user info.
     */
    private Map<Long, UserInfo> getUserInfoMap() {
        if (CoreApiManager.getInstance().containsApi(IMicApi.class)) {
            return CoreApiManager.getInstance().getApi(IMicApi.class).getMicUserInfos();
        }
        return null;
    }

    /**
     * Returns null when IMicApi is not registered, which hides the role icon.
     */
    private Drawable getModuleDrawable(long uid) {
        if (CoreApiManager.getInstance().containsApi(IMicApi.class)) {
            return CoreApiManager.getInstance().getApi(IMicApi.class).getModuleDrawable(uid);
        }
        return null;
    }

    /**
     * DiffUtil callback over two snapshots: identity is the uid, and a content change is judged on
     * the fields checked in areContentsTheSame.
     */
    class DiffCallBack extends DiffUtil.Callback {
        List<MicTopInfoEx> mOldData,mNewData;
        public DiffCallBack(List<MicTopInfoEx> oldData, List<MicTopInfoEx> newData) {
            this.mOldData = oldData;
            this.mNewData = newData;
        }

        @Override
        public int getOldListSize() {
            // A null list is treated as empty, giving size 0.
            return mOldData != null ? mOldData.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return mNewData != null ? mNewData.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return (mOldData.get(oldItemPosition).uid == mNewData.get(newItemPosition).uid);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Only uid, teamType, name, portraitUrl and nobleLevel are compared. A row that
            // differs only in other fields counts as unchanged and is not rebound. The null checks
            // let two null names or two null URLs count as equal.
            MicTopInfoEx micInfoOld = mOldData.get(oldItemPosition);
            MicTopInfoEx micInfoNew = mNewData.get(newItemPosition);

            if (micInfoOld.uid != micInfoNew.uid) {
                return false;
            }

            if (micInfoOld.teamType != micInfoNew.teamType) {
                return false;
            }

            if (micInfoOld.name == null && micInfoNew.name != null) {
                return false;
            }

            if (micInfoOld.name != null && micInfoNew.name == null) {
                return false;
            }

            if (micInfoOld.name != null && !micInfoOld.name.equals(micInfoNew.name)) {
                return false;
            }

            if (micInfoOld.portraitUrl == null && micInfoNew.portraitUrl != null) {
                return false;
            }

            if (micInfoOld.portraitUrl != null && micInfoNew.portraitUrl == null) {
                return false;
            }

            if (micInfoOld.portraitUrl != null && !micInfoOld.portraitUrl.equals(micInfoNew.portraitUrl)) {
                return false;
            }

            if (micInfoOld.nobleLevel != micInfoNew.nobleLevel) {
                return false;
            }
            return true;
        }

    }
}
