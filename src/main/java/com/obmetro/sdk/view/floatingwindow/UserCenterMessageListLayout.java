/*
 * Shows the current user's message list in the user-center dialog and opens a message's detail
 * page when a row is tapped. initView inflates the page, binds a new adapter over an empty list
 * and adds a non-selectable footer row. initPresenter then attaches the presenter and requests the
 * user's messages. onPresentSuccess replaces the list contents and refreshes the adapter, which
 * renders each MessageItem through a cached ViewHolder, while onPresentError makes the footer
 * visible again. The layout and the adapter share one list object, so changes made here appear
 * after notifyDataSetChanged.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obmetro.sdk.dialog.OkUserCenterDialog;
import com.obmetro.sdk.entity.MessageItem;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseMessageList;
import com.obmetro.sdk.present.bind.BindingPresent;
import com.obmetro.sdk.utils.DensityUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 简述:
 * 1.个人中心消息页面
 */
public class UserCenterMessageListLayout extends OkBaseLayout {

    public int mLayoutId;
	public View mLayoutView;

    public int mTitleBackId;
	public View mTitleBackView;

    public int mMessageListId;
    public ListView mMessageListView;
    /**
     * Footer row created once per layout instance and reused on later initView calls.
     */
    public TextView mFootView;

    public OkUserCenterDialog okUserCenterDialog;
    public BindingPresent okMessagePresent;

    /**
     * The same object the adapter reads, so it is changed in place rather than replaced between
     * responses.
     */
    public List<MessageItem> messageEntityList;
    public MessageAdapter messageAdapter;

	public UserCenterMessageListLayout(OkUserCenterDialog okUserCenterDialog, Activity gameAct) {
		super(gameAct);

		this.okUserCenterDialog = okUserCenterDialog;
	}

	@Override
	public void initView(){
        OkLogger.d("message list Layout begin");
		if(mLayoutId == 0) {
            OkLogger.d("message list called");
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_user_center_message_list_layout");
		}

		if(mLayoutView == null){
			mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
		}
		// The page has to be in the dialog before the lookups below, which search through the
		// dialog.
		okUserCenterDialog.setViewContainerContent(mLayoutView);
		if(mTitleBackId == 0){
			mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_news_list_back");
		}
		mTitleBackView = okUserCenterDialog.findViewById(mTitleBackId);
		mTitleBackView.setOnClickListener(this);

        if(mMessageListId == 0){
            mMessageListId = ResourceUtil.getIdIdentifier(mCtx, "user_center_news_list_view");
        }

        // A fresh list and adapter on each initView drop the rows of an earlier visit until the
        // next response arrives.
        messageEntityList = new ArrayList<MessageItem>();
        mMessageListView = (ListView) okUserCenterDialog.findViewById(mMessageListId);
        messageAdapter = new MessageAdapter(mCtx, messageEntityList);
        mMessageListView.setAdapter(messageAdapter);

        // The null check limits addFooterView to the first initView, so the reused list view never
        // gets a second footer.
        if(mFootView == null){
            mFootView = new TextView(mCtx);
            mFootView.setText("-没有更多内容-");
            mFootView.setTextColor(Color.GRAY);
            mFootView.setGravity(Gravity.CENTER);
            // A height of 38 dp is converted to pixels for this screen's density.
            mFootView.setHeight(DensityUtil.dip2px(mCtx, 38));
            // Marking the footer not selectable keeps taps on it from reaching the item click
            // listener.
            mMessageListView.addFooterView(mFootView, null, false);
        }

        mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the parent's adapter, which wraps messageAdapter once a
                // footer exists. There is no header, so positions equal list indices.
                MessageItem messageItem = (MessageItem) parent.getAdapter().getItem(position);
                // Hands the message type and id to the dialog, which opens the detail page for
                // that message.
                okUserCenterDialog.showMessageDetail(messageItem.getType(), messageItem.getId());
            }
        });
	}

	@Override
	public void onClick(View view){
		if(view == mTitleBackView){
			okUserCenterDialog.showMine();
		}
	}

	public void onBack(){
		if(okUserCenterDialog != null){
			okUserCenterDialog.showMine();
		}
	}

	/* Restore The State Of View */
	@Override
	public void restoreState(){
	}

	/* Save The State Of View */
	@Override
	public void saveState(){
	} 

	@Override
	public void initPresenter() {
		if(okMessagePresent == null){
			okMessagePresent = new BindingPresent(mCtx);
		}
		okMessagePresent.attachView(this);
		
		/* 进入消息列表页时请求消息列表 */
        String userId = SharedPreferenceUtil.getUserId(mCtx);
        // The request is sent each time initPresenter runs, so every visit reloads the list.
        okMessagePresent.unbindAccount(userId);
	}

	@Override
	public void onPresentSuccess(int requestType, ResponseData okResponse) {
        // Every success response is cast without checking requestType, because this page sends
        // only the list request.
        ResponseMessageList responseMessageList = (ResponseMessageList)okResponse;
        messageEntityList.clear();
        messageEntityList.addAll(responseMessageList.getMessageList());
        messageAdapter.notifyDataSetChanged();
        // The footer is hidden only for a non-empty result; an empty result leaves its visibility
        // as it was.
        if(mFootView != null && messageEntityList.size() > 0){
            mFootView.setVisibility(View.GONE);
        }
	}

	@Override
	public void onPresentError(int requestType, OkError okError) {
        // Only request type 6001 is toasted, but the footer is shown for any error.
        if(requestType == 6001){
            ToastUtil.showRawMsg(mCtx, okError.getCode()+" : "+okError.getMsg());
        }
        if(mFootView != null){
            mFootView.setVisibility(View.VISIBLE);
        }
	}

	@Override
	public void onLoadingDialogCancel() {

	}

	/**
	 * Static, so it holds no reference to the layout; it reads the list it was given by reference.
	 */
	public static class MessageAdapter extends BaseAdapter{

        public Context context;
        public List<MessageItem> messages;

        public MessageAdapter(Context context, List<MessageItem> messages){
            this.context = context;
            this.messages = messages;
        }

        @Override
        public int getCount() {
            // Count is 0 for a null list, but getItem and getView index the list directly.
            return messages == null ? 0: messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row is inflated only when there is no recycled view; the holder is kept in the tag
            // so recycled rows skip the id lookups.
            if(convertView == null){
                int messageItemLayoutId = ResourceUtil.getLayoutIdentifier(context, "ok_user_center_message_list_item");
                convertView = LayoutInflater.from(context).inflate(messageItemLayoutId, null);
                viewHolder = new ViewHolder(context, convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            /* Render View */
            MessageItem messageEntity = messages.get(position);
            viewHolder.title.setText(messageEntity.getTitle());

            long timeStamp = messageEntity.getCreateTime();
            // A new formatter per row, using the device's default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // createTime is in seconds and is multiplied as a long, so 90 becomes 90000
            // milliseconds with no int overflow.
            Date date = new Date(timeStamp * 1000);
            viewHolder.date.setText(sdf.format(date));
            viewHolder.digest.setText(messageEntity.getDigest());
            /* 判断这条新闻是否已读，已读的设置灰色字体，未读的设置黑色字体 */
            if (messageEntity.getReadState() == 1) {
                viewHolder.title.setTextColor(Color.GRAY);
                viewHolder.date.setTextColor(Color.GRAY);
                viewHolder.digest.setTextColor(Color.GRAY);
                // Every branch sets all three colors and the icon visibility, because a recycled
                // row still carries the previous row's settings.
                if(messageEntity.getType() == 1){
                    viewHolder.giftIv.setVisibility(View.VISIBLE);
                    viewHolder.giftIv.setImageResource(ResourceUtil.getDrawableIdentifer(context, "ok_user_center_gift_off"));
                }else{
                    viewHolder.giftIv.setVisibility(View.GONE);
                }
            } else {
                viewHolder.title.setTextColor(Color.BLACK);
                viewHolder.date.setTextColor(Color.rgb(84, 84, 84));
                viewHolder.digest.setTextColor(Color.rgb(84, 84, 84));
                if(messageEntity.getType() == 1){
                    viewHolder.giftIv.setVisibility(View.VISIBLE);
                    viewHolder.giftIv.setImageResource(ResourceUtil.getDrawableIdentifer(context, "ok_user_center_gift_on"));
                }else{
                    viewHolder.giftIv.setVisibility(View.GONE);
                }
            }

            return convertView;
        }
    }

    /**
     * Holds one row's child views, resolved by resource name once when the row is first inflated.
     */
    public static class ViewHolder {
        public View layoutView;
        public TextView title;
        public TextView date;
        public TextView digest;
        public ImageView giftIv;

        public ViewHolder(Context context, View layoutView) {
            this.layoutView = layoutView;

            int titleId = ResourceUtil.getIdIdentifier(context, "message_list_item_title");
            int dateId = ResourceUtil.getIdIdentifier(context, "message_list_item_title_time");
            int digestId = ResourceUtil.getIdIdentifier(context, "message_list_item_content");
            // A row layout without one of these names gives a null field, and getView then throws
            // when it sets that view.
            int giftIconId =  ResourceUtil.getIdIdentifier(context, "message_item_gift_icon");

            title = (TextView)layoutView.findViewById(titleId);
            date = (TextView)layoutView.findViewById(dateId);
            digest = (TextView)layoutView.findViewById(digestId);
            giftIv = (ImageView)layoutView.findViewById(giftIconId);
        }

    }

}
