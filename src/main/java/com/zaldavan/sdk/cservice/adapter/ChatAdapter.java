/*
 * Renders an order's chat thread as ask and answer rows, plus one trailing status hint row while
 * the order is waiting, waiting for an append, processing or closed. getCount decides whether that
 * extra row exists. getItem and getItemViewType treat the last position as the hint whenever the
 * count exceeds the chat list. Each chat row shows the original text, an optional translation
 * under a divider sized to the wider of the two texts, and up to three media thumbnails, pictures
 * first and videos after. Tapping a thumbnail opens the picture previewer at that index or the
 * video player. bindData only swaps the detail reference; the list redraws on
 * notifyDataSetChanged.
 */
package com.zaldavan.sdk.cservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.activity.CssVideoPlayActivity;
import com.zaldavan.sdk.cservice.activity.PreviewActivity;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.base.utils.LogUtils;
import com.zaldavan.sdk.cservice.data.Chat;
import com.zaldavan.sdk.cservice.data.OrderDetail;
import com.zaldavan.sdk.cservice.imageloader.ImageLoader;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {

    /**
     * View type ids must stay within 0 to getViewTypeCount() minus one, as BaseAdapter requires.
     */
    private final int ASK = 0;
    private final int ANSWER = 1;
    private final int HINT = 2;

    private OrderDetail detail;

    private Context mContext;
    private LayoutInflater inflater;

    public ChatAdapter(Context context, OrderDetail detail) {
        this.mContext = context;
        this.detail = detail;
        this.inflater = LayoutInflater.from(context);
    }

    public void bindData(OrderDetail detail) {
        this.detail = detail;
    }

    @Override
    public int getCount() {
        // A null detail or chat list gives an empty list, and getItemViewType is then never
        // called.
        if (detail == null || detail.chats == null) {
            return 0;
        }
        // status is dereferenced here, so any detail with chats must carry a non-null status.
        if (detail.status.equals(Constants.QA_STATUS_WAITING) ||
                detail.status.equals(Constants.QA_STATUS_WAITING_APPEND) ||
                detail.status.equals(Constants.QA_STATUS_CLOSED) ||
                detail.status.equals(Constants.QA_STATUS_CLOSED_TIMEOUT) ||
                detail.status.equals(Constants.QA_STATUS_PROCESSING)) {
            // For example, four chats in the processing state give five rows, and position 4 is
            // the hint.
            return detail.chats.size() + 1;
        }
        return detail.chats.size();
    }

    @Override
    public Object getItem(int position) {
        if (detail == null || detail.chats == null) {
            return null;
        }
        // The hint position has no Chat behind it, so it returns null instead of indexing past the
        // list.
        if (getCount() > detail.chats.size() && position == getCount() - 1) {
            return null;
        }
        return detail.chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three types give ListView separate recycle pools, so a convertView always comes from a
        // row of the same type, and the getTag casts below match.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // detail is not null-checked here; it is non-null whenever getCount is above zero.
        if (getCount() > detail.chats.size() && position == getCount() - 1) {
            return HINT;
        }
        Chat chat = detail.chats.get(position);
        // Any sender value other than "ask" is drawn as an answer; send must be non-null.
        if (chat.send.equals("ask")) {
            return ASK;
        }
        return ANSWER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentViewGroup) {
        int type = getItemViewType(position);
        switch (type) {
            case ASK:
                return handleChat(position, convertView, true);
            case ANSWER:
                return handleChat(position, convertView, false);
            case HINT:
                return handleHint(convertView);
        }
        return convertView;
    }

    private View handleHint(View convertView) {
        HintViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.css_question_detail_item_hint, null);
            holder = new HintViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HintViewHolder) convertView.getTag();
        }
        // These branches cover the same statuses that add the hint row in getCount, so every hint
        // row gets its text set.
        if (detail.status.equals(Constants.QA_STATUS_WAITING) ||
                detail.status.equals(Constants.QA_STATUS_WAITING_APPEND)) {
            holder.hint.setText(R.string.css_string_fqa_status_waiting_or_append);
        } else if (detail.status.equals(Constants.QA_STATUS_PROCESSING)) {
            holder.hint.setText(R.string.css_string_fqa_status_processing);
        } else if (detail.status.equals(Constants.QA_STATUS_CLOSED_TIMEOUT)) {
            holder.hint.setText(R.string.css_string_fqa_status_close);
        } else if (detail.status.equals(Constants.QA_STATUS_CLOSED)) {
            holder.hint.setText(R.string.css_string_fqa_status_close_by_yourself);
        }
        return convertView;
    }

    private View handleChat(final int position, View convertView, boolean ask) {
        ChatViewHolder holder;
        if (convertView == null) {
            if (ask) {
                convertView = inflater.inflate(R.layout.css_question_detail_chat_ask, null);
            } else {
                convertView = inflater.inflate(R.layout.css_question_detail_chat_answer, null);
            }
            holder = new ChatViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }
        // A recycled row still holds the previous chat's state, so every field below is set again
        // on each bind.
        final Chat chat = detail.chats.get(position);
        // Media row shows if either list is non-empty; dealMedias treats a null list as empty.
        if ((chat.pics != null && chat.pics.size() > 0) ||
                (chat.videos != null && chat.videos.size() > 0)) {
            holder.picsLl.setVisibility(View.VISIBLE);
            dealMedias(holder, chat);
        } else {
            holder.picsLl.setVisibility(View.GONE);
        }

        // Both types currently set the same text colour.
        if (getItemViewType(position) == ASK) {
            holder.original.setTextColor(mContext.getResources().getColor(R.color.css_color_black_1));
        } else if (getItemViewType(position) == ANSWER) {
            holder.original.setTextColor(mContext.getResources().getColor(R.color.css_color_black_1));
        }

        holder.original.setText(chat.original);
        if (TextUtils.isEmpty(chat.translation)) {
            holder.translationLl.setVisibility(View.GONE);
        } else {
            holder.translationLl.setVisibility(View.VISIBLE);
            holder.translation.setText(chat.translation);

            //将分隔线的宽度设置成适合于原始文字和翻译文字者较长的文字
            int orgW = (int) Layout.getDesiredWidth(holder.original.getText(),
                    holder.original.getPaint());
            int transW = (int) Layout.getDesiredWidth(holder.translation.getText(),
                    holder.translation.getPaint());
            ViewGroup.LayoutParams lp = holder.line.getLayoutParams();
            // Takes the larger width; for example, 120 px original and 180 px translation give a
            // 180 px divider.
            lp.width = orgW > transW ? orgW : transW;
            holder.line.setLayoutParams(lp);
        }
        return convertView;
    }

    private void dealMedias(ChatViewHolder holder, final Chat chat) {

        // The combined picture and video count decides how many of the three slots are shown.
        setImageVisible(holder, (chat.pics == null ? 0 : chat.pics.size())
                + (chat.videos == null ? 0 : chat.videos.size()));
        showMedia(holder, chat);
    }

    private void showMedia(ChatViewHolder holder, final Chat chat) {
        // Slots run across pictures and then videos, so the combined count must not exceed three,
        // the length of mediaHolderImages.
        int picsCount = chat.pics == null ? 0 : chat.pics.size();
        int videosCount = chat.videos == null ? 0 : chat.videos.size();
        if (picsCount > 0) {
            for (int i = 0; i < picsCount; i++) {
                ImageLoader.getInstance().load(chat.pics.get(i), holder.mediaHolderImages[i]);
                holder.mediaHolderImages[i].setTag(chat.pics.get(i));
                // Copied into a final local so each click listener keeps its own index.
                final int position = i;
                holder.mediaHolderImages[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toPreviewPicActivity(chat.pics, position);
                    }
                });
            }
        }
        if (videosCount > 0) {
            // Videos start in the slot right after the last picture; with one picture and two
            // videos, slots 1 and 2 hold videos 0 and 1.
            for (int i = picsCount == 0 ? 0 : picsCount;
                 i < picsCount + videosCount; i++) {
                // Video slots show a fixed placeholder drawable, not a frame from the video.
                holder.mediaHolderImages[i].setImageResource(R.drawable.css_video_holder);
                holder.mediaHolderImages[i].setTag(chat.videos.get(picsCount > 0 ? i - picsCount : i));
                final String path = chat.videos.get(picsCount > 0 ? i - picsCount : i);
                holder.mediaHolderImages[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toPreviewVideoActivity(path);
                    }
                });
            }
        }
    }

    /**
     * Called only when at least one media item exists, so the first slot is always shown.
     */
    private void setImageVisible(ChatViewHolder holder, int size) {
        //默认有一个
        holder.pic1.setVisibility(View.VISIBLE);

        // For example, size 2 shows pic2 and hides pic3.
        if (size <= 1) {
            holder.pic2.setVisibility(View.GONE);
        } else {
            holder.pic2.setVisibility(View.VISIBLE);
        }
        if (size <= 2) {
            holder.pic3.setVisibility(View.GONE);
        } else {
            holder.pic3.setVisibility(View.VISIBLE);
        }
    }

    private void toPreviewPicActivity(ArrayList<String> pics, int position) {
        if (pics != null && pics.size() > 0) {
            Intent intent = new Intent(mContext, PreviewActivity.class);
            Bundle bundle = new Bundle();
            // The whole picture list and the tapped index are sent, so the previewer opens at that
            // picture.
            bundle.putStringArrayList(Constants.KEY_ALL_PICS, pics);
            bundle.putInt(Constants.KEY_POSITION, position);
            bundle.putInt(Constants.KEY_PREVIEW_TYPE, Constants.PREVIEW_TYPE_VIEW);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    private void toPreviewVideoActivity(String path) {
        if (TextUtils.isEmpty(path)) {
            LogUtils.w("invalidated data of video", null);
            return;
        }
        Intent intent = new Intent(mContext, CssVideoPlayActivity.class);
        // NEW_TASK is needed when mContext is not an Activity, because Android refuses to start an
        // activity from such a context without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CssVideoPlayActivity.VIDEO_PATH, path);
        mContext.startActivity(intent);
    }

    class ChatViewHolder {
        TextView original, translation;
        LinearLayout translationLl, picsLl;
        ImageView pic1, pic2, pic3;
        View line;
        /**
         * Slot order follows pic1, pic2, pic3, which lets showMedia fill the slots by index.
         */
        ImageView[] mediaHolderImages = new ImageView[3];

        public ChatViewHolder(View itemView) {
            original = (TextView) itemView.findViewById(R.id.css_chat_original_tv);
            translation = (TextView) itemView.findViewById(R.id.css_chat_translation_tv);
            translationLl = (LinearLayout) itemView.findViewById(R.id.css_chat_translation_ll);
            picsLl = (LinearLayout) itemView.findViewById(R.id.css_chat_pic_ll);
            line = itemView.findViewById(R.id.css_chat_line);
            pic1 = (ImageView) itemView.findViewById(R.id.css_chat_pic1);
            pic2 = (ImageView) itemView.findViewById(R.id.css_chat_pic2);
            pic3 = (ImageView) itemView.findViewById(R.id.css_chat_pic3);
            mediaHolderImages[0] = pic1;
            mediaHolderImages[1] = pic2;
            mediaHolderImages[2] = pic3;
        }
    }

    class HintViewHolder {
        TextView hint;

        public HintViewHolder(View convertView) {
            hint = (TextView) convertView.findViewById(R.id.css_question_detail_hint);
        }
    }
}
